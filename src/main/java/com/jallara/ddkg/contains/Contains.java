/*
 * Holds app-wide mutable state as public static fields that any screen can read or write: the
 * database handle, cart, location, member, goods and category lists, navigation flags, view
 * references and one shared image-loading setup. Nothing here is synchronized or reset, so each
 * reader sees whatever value was last stored. Fields that start as null (carVo, mVo, most lists,
 * tv, noInternet, frameLayout) must be checked before use.
 */
package com.jallara.ddkg.contains;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jallara.ddkg.entity.AdvertisingEntity;
import com.jallara.ddkg.entity.CarItemVo;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.entity.GoodsCategoryVo;
import com.jallara.ddkg.entity.MemberEntity;
import com.jallara.ddkg.entity.PositionVo;
import com.jallara.ddkg.util.AnimateFirstDisplayListener;
import com.jallara.ddkg.util.DBAdapter;
import com.jallara.ddkg.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态变量
 */
public class Contains {
	
	public static String isKill = null;
	
	public static String baseUrl = "http://www.shop.example/";

	//数据库
	public static DBAdapter db;
	public static StringBuffer sb;
	
	//购物车   //购物篮
	public static CarItemVo carVo = null;
	
	public static Context context;
	
	public static Activity menuActivity;
	
	//定位数据
	public static PositionVo pvo = new PositionVo();
	//会员
	public static MemberEntity mVo = null;
	
	public static List<GoodsBasicInfoVo> goodList = null;//总商品列表
	public static List<GoodsCategoryVo> goodsCategoryList = null;//一级分类下的二级分类列表
	public static List<GoodsBasicInfoVo> goodsList = null;//二级分类下的商品列表
	public static List<GoodsCategoryEntity> CategoryList = null;//一级分类列表
	/**
	 * favorites is the only list created eagerly, so items can be added to it at once; goodList,
	 * goodsList, goodsCategoryList, CategoryList and imgList stay null until some code assigns
	 * them.
	 */
	public static List<GoodsBasicInfoVo> favorites = new ArrayList<GoodsBasicInfoVo>();//我的收藏
	public static int TO_TOP_HEIGHT = 800;//回到顶部高度
	public static boolean isOne =false;//判断是否更新
	//判断是从电商、下单还是购物车界面跳转到下单界面
	public static int flag = 0;//flag的值0表示下单，1表示电商，2表示购物车
	 public static MyTextView tv = null;//购物车中商品数量的文本框引用
	// 0：货源界面、1：好单界面、2：附近商家界面、3：购物车界面、4：我的界面
	public static int to_order_cate = 0;
	public static RelativeLayout noInternet = null;//没网络或是网络慢    加载不出数据的提醒
	public static FrameLayout frameLayout = null; //适配百分比屏幕
	public static List<AdvertisingEntity> imgList = null;
	
	 /**
	  * One options object for all image loads: results are cached in memory and on disc, decoded
	  * smaller by a whole-number sample factor, and stored as RGB_565, which uses 2 bytes per
	  * pixel instead of the 4 of ARGB_8888. EXIF orientation is applied while decoding.
	  */
	 public static DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100))
		.displayer(new RoundedBitmapDisplayer(1))
		.build();
	 
	 /**
	  * getInstance returns the image library's single shared loader, which has to be initialised
	  * with a configuration before it displays anything.
	  */
	 public static ImageLoader imageLoader = ImageLoader.getInstance();
	
	 public static AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
		
}
