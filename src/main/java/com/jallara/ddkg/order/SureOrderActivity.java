/*
 * Runs the order confirmation screen: it shows a preview of the checked cart goods, shows one
 * shipping address, takes an optional remark, and posts the order to the server. onCreate shows a
 * loading mask and fills the goods preview. It then fills the address either from intent extras or
 * from a worker thread that downloads the member's addresses and hands them to the updateAddressUI
 * handler. Click listeners are attached later on the main thread, through a message that
 * getLoadData posts. Submitting runs submitOrder on a worker thread, which stores the reply in the
 * static rvo. The submitOrderSuccess handler then removes the checked items from the shared cart,
 * records them in goods history, and opens the waiting screen.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.db.GoodsHistoryDao;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.entity.ShippAddressEntity;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 下单页面
 */

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class SureOrderActivity extends BaseActivity {
    private TextView sureOrderPriceConnt, edit_img;
    private RelativeLayout sureOrderAdress, sureOrderGoods;
    RelativeLayout sureOrderAdresss, sureOrderNoAdress;
    ImageView sureOrderGoodOne, sureOrderGoodTwo, sureOrderGoodThree;
    RelativeLayout sureOrderGoodOneWrap, sureOrderGoodTwoWrap, sureOrderGoodThreeWrap;
    private ImageView sureOrder_return;
    TextView sureOrderUserName, sureOrderUserTell, sureOrderAdressF, sureOrderAdressInfo, sureOrderGoodsNum,addressIdWrap,robOrder_remarksText;
    // Endpoint that returns the member's shipping addresses; loadingAddress posts the memberId to
    // it.
    private String loginUrl = Contains.baseUrl + "front/queryMemberShippAddressforAndroid.xhtml?";
    // Form parameters shared by both runnables, each of which replaces the list with a new one
    // before filling it.
    List<BasicNameValuePair> params = null;
    // Written on a worker thread and read by updateAddressUI only after the message is sent, so
    // the handler sees the finished list.
    List<ShippAddressEntity> addressList;
    // Launch intent, captured in onCreate; when it carries an addressId extra, that value is used
    // in place of the id held in addressIdWrap.
    Intent intents;
    TextView sureOrderSubmit;
    Double ConGoodsPrice=0.0d;
    // Created on the main thread, so the what==1 message from getLoadData's thread makes
    // InitializationView run on the UI thread.
    @SuppressLint("HandlerLeak") Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                InitializationView();
            }
        }

    };
    // Runs off the main thread because it does blocking HTTP. It ends by sending updateAddressUI
    // what=1 when at least one address was parsed, and what=2 otherwise.
    Runnable loadingAddress = new Runnable() {
        @Override
        public void run() {
            params = new LinkedList<BasicNameValuePair>();
            String requestUrl = URLEncodedUtils.format(params, "UTF-8");
            HttpClient httpClient = new DefaultHttpClient();
            params.add(new BasicNameValuePair("memberId",	Contains.mVo.getMemberId()+""));
            HttpPost postMethod = new HttpPost(loginUrl);
            // Set to an empty list before the request, so a failed or non-200 call ends up in the
            // "no address" branch instead of reading a stale list.
            addressList = new LinkedList<ShippAddressEntity>();
            try {
                postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                HttpResponse response = httpClient.execute(postMethod);
                // A TypeToken is needed because the generic element type is erased at runtime and
                // Gson would otherwise not know to build ShippAddressEntity objects.
                Type types = new TypeToken<LinkedList<ShippAddressEntity>>() {
                }.getType();
                if (response.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(response.getEntity());
                    Gson gson = new Gson();
                    addressList = gson.fromJson(strResult, types);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached whether the request succeeded or not, because every exception above is
            // caught, so the connection manager is released on each attempt.
            httpClient.getConnectionManager().shutdown();
            Message msg = new Message();
            // The null check covers Gson returning null, for example for an empty response body.
            if (addressList!=null&&addressList.size()>0){
                msg.what=1;
            }else {
                msg.what=2;
            }
            updateAddressUI.sendMessage(msg);
        }
    };

    /**
     * 更新UI
     */
    Handler updateAddressUI = new Handler (){
        // With what==1 it shows the address block and enables submit; otherwise it shows the "no
        // address" block and keeps submit disabled. Either way it dismisses the mask that onCreate
        // opened.
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                sureOrderNoAdress.setVisibility(View.GONE);
                sureOrderAdresss.setVisibility(View.VISIBLE);
                // With several addresses, the first one whose defaultFlag is 1 wins. For example,
                // with three addresses where only the second is flagged, the second is shown; with
                // none flagged, the first is shown.
                if (addressList.size()==1){
                    updateAddressMeh(addressList.get(0));
                }else {
                    // 优先显示默认地址，没有则显示第一个
                    ShippAddressEntity selected = addressList.get(0);
                    for (int x=0;x< addressList.size();x++){
                        if (addressList.get(x).getDefaultFlag()==1){
                            selected = addressList.get(x);
                            break;
                        }
                    }
                    updateAddressMeh(selected);
                }
                // Submit is enabled only once an address is on screen, because submitOrder reads
                // the recipient fields from these views.
                sureOrderSubmit.setEnabled(true);
            }else {
                sureOrderNoAdress.setVisibility(View.VISIBLE);
                sureOrderAdresss.setVisibility(View.GONE);
                sureOrderSubmit.setEnabled(false);//提交订单按钮不可用
            }
            reNameDialog.dismiss();//隐藏加载图片
        }
    };
    // Static reply of the last submit. It is cleared at the start of each submit and read on the
    // main thread by submitOrderSuccess.
    public static ResultVo rvo=null;
    // Builds the order form from the shared cart totals, the goods list serialized to JSON, the
    // recipient text shown on screen, the logged-in member and the stored location, then posts it
    // on a worker thread.
    Runnable submitOrder = new Runnable() {
        @Override
        public void run() {
            rvo = null;
            params = new LinkedList<BasicNameValuePair>();
            String requestUrl = URLEncodedUtils.format(params, "UTF-8");
            HttpClient httpClient = new DefaultHttpClient();
            params.add(new BasicNameValuePair("sumMoney", Contains.carVo.getTotalMoney()+""));
            Gson gsons = new Gson();
            params.add(new BasicNameValuePair("sumGoods", Contains.carVo.getTatalGoods()+""));
            params.add(new BasicNameValuePair("goodsList",gsons.toJson(Contains.carVo.getSubmitGoodsList())));
            // The address is sent as the two displayed strings joined. For example, "Province City
            // County" plus the detail line gives "Province City CountyRoom 5".
            params.add(new BasicNameValuePair("detailAddress",sureOrderAdressF.getText().toString()+sureOrderAdressInfo.getText().toString()));
            params.add(new BasicNameValuePair("shippName", sureOrderUserName.getText().toString()));
            params.add(new BasicNameValuePair("phoneNumber", sureOrderUserTell.getText().toString()));
            params.add(new BasicNameValuePair("buyerId",	Contains.mVo.getMemberId()+""));
            params.add(new BasicNameValuePair("phone_tel", Contains.mVo.getPhoneTel()+""));
            params.add(new BasicNameValuePair("buyName", Contains.mVo.getMemberName()+""));
            params.add(new BasicNameValuePair("latLong", Contains.pvo.getLocationAdd()+""));
            // An addressId passed in the intent wins; otherwise the id that updateAddressMeh wrote
            // into the hidden addressIdWrap view is sent.
            if (intents.hasExtra("addressId")){
                params.add(new BasicNameValuePair("addressId", intents.getStringExtra("addressId")));
            }else {
                params.add(new BasicNameValuePair("addressId", addressIdWrap.getText().toString()));
            }
            // A countyId of 0 is treated as unknown and the parameter is left out.
            if(Contains.pvo.getCountyId() !=0){
                params.add(new BasicNameValuePair("countyId", Contains.pvo.getCountyId()+""));
            }
            // pay_message is sent only when the remark view holds non-empty text.
            if (robOrder_remarksText.getText()!=null
                    &&!robOrder_remarksText.getText().toString().equals("")&&robOrder_remarksText.getText().toString()!=null){
                params.add(new BasicNameValuePair("pay_message", robOrder_remarksText.getText().toString()));
            }
            params.add(new BasicNameValuePair("buyName", intents.getStringExtra("addressId")));
            params.add(new BasicNameValuePair("memberId",	Contains.mVo.getMemberId()+""));
            HttpPost postMethod = new HttpPost(Contains.baseUrl+"/front/orderForAndroid.xhtml?");
            addressList = new LinkedList<ShippAddressEntity>();
            try {
                postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                HttpResponse response = httpClient.execute(postMethod);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String strResult = EntityUtils.toString(response.getEntity());
                    Gson gson = new Gson();
                    rvo=gson.fromJson(strResult, new TypeToken<ResultVo>() {
                    }.getType());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
            Message msg = new Message();
            // Success needs a parsed reply whose success field equals "success"; a network failure
            // leaves rvo null and gives what=2.
            if (rvo!=null&&rvo.getSuccess().equals("success")){
                msg.what=1;
            }else {
                msg.what=2;
            }
            submitOrderSuccess.sendMessage(msg);
        }
    };
    /**
     * 判断下单是否成功
     */
    Handler submitOrderSuccess = new Handler(){
        // Dismisses the mask opened by the submit click first, so it closes on both success and
        // failure.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reNameDialog.dismiss();//隐藏图片
            if (msg.what==1){
                Intent intent = new Intent().setClass(SureOrderActivity.this,WraitRobOrderActivity.class);
                // The next screen receives the server order id, the address id chosen by the same
                // rule as the submit, the order total and the push count from the reply.
                intent.putExtra("orderId",rvo.getOrderId()+"");
                if (intents.hasExtra("addressId")){
                    intent.putExtra("addressId",intents.getStringExtra("addressId")+"");
                }else {
                    intent.putExtra("addressId", addressIdWrap.getText().toString());
                }
                intent.putExtra("orderPrice",Contains.carVo.getTotalMoney()+"");
                intent.putExtra("pushsum",rvo.getPushSum()+"");
                // The cart is cleared only after a successful order, before this screen is
                // finished, so a failed submit keeps the checked goods.
                clearCart();//清除购物车
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(SureOrderActivity.this, "下单失败",Toast.LENGTH_LONG).show();
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with SysApplication before finding views; every view looked up
        // here must exist in activity_sure_order.
        setContentView(R.layout.activity_sure_order);
        SysApplication.getInstance().addActivity(this);
        sureOrderUserName=(TextView) findViewById(R.id.sureOrderUserName);//收件人
        sureOrderUserTell=(TextView) findViewById(R.id.sureOrderUserTell);//收件人电话
        sureOrderAdressF=(TextView) findViewById(R.id.sureOrderAdressF);//有效地址
        sureOrderAdressInfo=(TextView) findViewById(R.id.sureOrderAdressInfo);//详细地址
        sureOrderNoAdress=(RelativeLayout) findViewById(R.id.sureOrderNoAdress);//没有地址的布局
        sureOrderAdresss=(RelativeLayout) findViewById(R.id.sureOrderAdress);//收件人信息
        sureOrderGoodOne=(ImageView) findViewById(R.id.sureOrderGoodOne);//订单上的图片
        sureOrderGoodTwo=(ImageView) findViewById(R.id.sureOrderGoodTwo);
        sureOrderGoodThree=(ImageView) findViewById(R.id.sureOrderGoodThree);
        sureOrderGoodOneWrap=(RelativeLayout) findViewById(R.id.sureOrderGoodOneWrap);//图片是否隐藏
        sureOrderGoodTwoWrap=(RelativeLayout) findViewById(R.id.sureOrderGoodTwoWrap);
        sureOrderGoodThreeWrap=(RelativeLayout) findViewById(R.id.sureOrderGoodThreeWrap);
        sureOrderSubmit=(TextView)findViewById(R.id.sureOrderSubmit);//提交订单
        sureOrderGoodsNum=(TextView)findViewById(R.id.sureOrderGoodsNum);//一共几件商品
        addressIdWrap=(TextView)findViewById(R.id.addressIdWrap);//addressId
        edit_img=(TextView)findViewById(R.id.edit_img);//编辑留言
        robOrder_remarksText = (TextView)findViewById(R.id.robOrder_remarksText);//留言
        // The mask must exist before setAddressInfo or updateAddressUI runs, because both call
        // reNameDialog.dismiss().
        getDataMask();//显示加载图片
        // Submit stays disabled until an address has been filled in by one of the two paths below.
        sureOrderSubmit.setEnabled(false);
        intents = getIntent();
        setGoodsList();//设置图片
        // An addressName extra means the caller already chose an address, so the network lookup is
        // skipped.
        if (intents!=null&&intents.hasExtra("addressName")){
            setAddressInfo();//如果有地址信息则不加载加载地址信息了
        }else {
            // 显示收件人信息
            setAddressOrUpdateAddressUi();//网络获取地址信息
        }
        // Listener setup is deferred through the handler, so it runs after onCreate has returned.
        getLoadData();
    }

    // The thread only posts what=1; the actual work happens later in InitializationView on the
    // main thread.
    public void getLoadData(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what=1;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }
    // Finds the remaining views and attaches every click listener; the total shown comes from the
    // shared cart's getTotalMoney.
    public void InitializationView(){
        sureOrderPriceConnt=(TextView) findViewById(R.id.sureOrderPriceConnt);//订单总金额
        sureOrderPriceConnt.setText(Contains.carVo.getTotalMoney()+"");
        sureOrderAdress = (RelativeLayout) findViewById(R.id.sureOrderAdress);//收件人信息
        sureOrderGoods = (RelativeLayout) findViewById(R.id.sureOrderGoods);//订单里的商品合集
        sureOrder_return=(ImageView) findViewById(R.id.sureOrder_return);//返回键

        // Both address screens are opened with activityTo set to "sureOrder", so they can tell
        // they were started from here.
        sureOrderAdress.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SureOrderActivity.this, ConsigneeInfoActivity.class);
                intent.putExtra("activityTo","sureOrder");
                startActivity(intent);
            }
        });
        sureOrderGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SureOrderActivity.this, DetailedListFrament.class);
                startActivity(intent);
            }
        });
        sureOrder_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureOrderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to submit when the cart has no goods to submit, and shows a toast
                // instead of starting the request.
                if (Contains.carVo.getSubmitGoodsList().size()>0){
                    getDataMask();
                    new Thread(submitOrder).start();
                }else {
                    Toast.makeText(SureOrderActivity.this, "订单内不能没有商品",Toast.LENGTH_LONG).show();
                }
            }
        });
        sureOrderNoAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SureOrderActivity.this, AddAddressActivity.class);
                intent.putExtra("activityTo","sureOrder");
                startActivity(intent);
            }
        });
        // The edit prompt and the remark text both open the same remark dialog, so an entered
        // remark can be edited again.
        edit_img.setOnClickListener(new View.OnClickListener() {//编辑,点击事件1
            @Override
            public void onClick(View v) {
                getTaskFunction();
            }
        });
        robOrder_remarksText.setOnClickListener(new View.OnClickListener() {//编辑，点击事件2
            @Override
            public void onClick(View v) {
                getTaskFunction();
            }
        });
    }

    // Starts loadingAddress; the UI is updated later through updateAddressUI.
    public void setAddressOrUpdateAddressUi(){
        Thread thread = new Thread(loadingAddress);
        thread.start();

    }
    // Copies one address into the recipient views. It also stores the address id in the hidden
    // addressIdWrap view, which submitOrder and submitOrderSuccess read when the intent has no
    // addressId.
    public void updateAddressMeh(ShippAddressEntity address){
        sureOrderUserName.setText(address.getShippName());
        sureOrderUserTell.setText(address.getPhoneNumber());
        // Province, city and county are joined with single spaces, for example "P C D".
        sureOrderAdressF.setText(address.getProvince()+" "+address.getCity()+" "+address.getCounty());
        sureOrderAdressInfo.setText((address.getDetailAddress())+"");
        addressIdWrap.setText(address.getShippAddressId()+"");
    }
    //设置订单页面的商品展示
    List<GoodsBasicInfoVo> goodList;
    // Returns without touching the preview when there is no cart or goods list. Otherwise it keeps
    // only the checked goods and shows at most three thumbnails, hiding the unused slots.
    public void setGoodsList(){
        if (Contains.carVo!=null&&Contains.carVo.getGoodsList()!=null){
        } else {
            return;
        }
        goodList = new ArrayList<GoodsBasicInfoVo>();
        for (int x=0;x<Contains.carVo.getGoodsList().size();x++){
            if (Contains.carVo.getGoodsList().get(x).isChecked()){
                goodList.add(Contains.carVo.getGoodsList().get(x));
            }
        }
        if (goodList==null||goodList.isEmpty()){
            sureOrderGoodOneWrap.setVisibility(View.GONE);
            sureOrderGoodTwoWrap.setVisibility(View.GONE);
            sureOrderGoodThreeWrap.setVisibility(View.GONE);
            return;
        }
        // For example, two checked goods fill slots one and two and hide slot three, and five
        // checked goods fill all three slots with the first three items.
        if(goodList.size()==1){
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(0).getGoodPic(), sureOrderGoodOne);
            sureOrderGoodTwoWrap.setVisibility(View.GONE);
            sureOrderGoodThreeWrap.setVisibility(View.GONE);
        }else if(goodList.size()==2){
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(0).getGoodPic(), sureOrderGoodOne);
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(1).getGoodPic(), sureOrderGoodTwo);
            sureOrderGoodThreeWrap.setVisibility(View.GONE);
        }else {
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(0).getGoodPic(), sureOrderGoodOne);
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(1).getGoodPic(), sureOrderGoodTwo);
            LoadingImg.LoadingImg(this).displayImage(Contains.baseUrl+goodList.get(2).getGoodPic(), sureOrderGoodThree);
        }
        // The count comes from the cart's getTatalGoods, not from the number of thumbnails shown.
        sureOrderGoodsNum.setText("共计"+Contains.carVo.getTatalGoods()+"件商品");
    }
    // Fills the recipient views from the addressName, addressTel, address and addressDe extras.
    // Unlike updateAddressMeh, it leaves addressIdWrap untouched.
    public void setAddressInfo(){
        sureOrderNoAdress.setVisibility(View.GONE);
        sureOrderAdresss.setVisibility(View.VISIBLE);
        sureOrderUserName.setText(intents.getStringExtra("addressName"));
        sureOrderUserTell.setText(intents.getStringExtra("addressTel"));
        sureOrderAdressF.setText(intents.getStringExtra("address"));
        sureOrderAdressInfo.setText(intents.getStringExtra("addressDe"));
        sureOrderSubmit.setEnabled(true);//提交订单按钮可用
        reNameDialog.dismiss();//隐藏加载图片
    }

	// Walks the list forward and steps x back after each removal, because the later items shift
	// down one place. For example, with [A checked, B checked, C], A is removed, x returns to 0, B
	// is removed, and C is kept.
	public void clearCart(){//清除购物车的东西
		for(int x=0;x<Contains.carVo.getGoodsList().size();x++){
			if(Contains.carVo.getGoodsList().get(x).isChecked()){
               // Each item is written to goods history before it is removed from the cart.
               setGoodsHistory(Contains.carVo.getGoodsList().get(x));
				Contains.carVo.getGoodsList().remove(x);
				x--;
			}
		}
	}
	@Override
	public void onBackPressed() {//设置返回键
		finish();
	}
	private Dialog reNameDialog;
	// Util.getMask returns a list with the dialog at index 1. Each call replaces reNameDialog, so
	// a later dismiss closes only the most recent mask.
	public void getDataMask(){
		ArrayList<Object> list =  Util.getMask(this, R.layout.activity_loading);
		reNameDialog = (Dialog) list.get(1);
	}
    private Dialog reNameDialog1;
    // Opens the remark dialog. Confirming copies the typed text into robOrder_remarksText, which
    // submitOrder sends as pay_message.
    public void getTaskFunction(){//备注页面
        ArrayList<Object> lists = Util.getMask(this, R.layout.roborder_remark);
        final View reNameView = (View) lists.get(0);
        reNameDialog1 = (Dialog) lists.get(1);
        final EditText alert_inputLocation = (EditText) reNameView.findViewById(R.id.alert_inputLocation);
        TextView alert_sure = (TextView) reNameView.findViewById(R.id.alert_sure);
        TextView alert_cancle = (TextView) reNameView.findViewById(R.id.alert_cancle);
        alert_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reNameDialog1.dismiss();
            }
        });
        alert_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of 200 characters or more is rejected with a toast and the dialog stays
                // open; up to 199 characters are accepted.
                if(alert_inputLocation.getText().toString().length()>=200){
                    Toast.makeText(SureOrderActivity.this, "留言不能超过200个字符",Toast.LENGTH_LONG).show();
                }else{
                    reNameDialog1.dismiss();
                    // The edit prompt is hidden and the remark text is shown in its place; tapping
                    // the remark opens the dialog again.
                    edit_img.setVisibility(View.GONE);
                    robOrder_remarksText.setText(alert_inputLocation.getText().toString());
                    robOrder_remarksText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
	// Keeps one history row per goods id. It deletes every stored row with the same id, found by
	// its ucode, then inserts a new row stamped with Util.getDate(). Goods with a null id or name
	// are not recorded.
	public void setGoodsHistory(GoodsBasicInfoVo gdvo){//数据库中添加搜索记录
		GoodsHistoryDao gd = new GoodsHistoryDao(this);
		List<GoodsBasicInfoVo> searchList = gd.queryAllSearch();
		if(gdvo==null||gdvo.getGoodsbasicinfoId()==null||gdvo.getGoodInfoName()==null){
			return;
		}
		for(int x=0;x<searchList.size();x++){
			if(gdvo.getGoodsbasicinfoId().toString().equals(searchList.get(x).getGoodsbasicinfoId().toString())){
				gd.delete(Long.parseLong(searchList.get(x).getUcode()));
			}
		}
		gd.insertContact(gdvo.getGoodsbasicinfoId()+"", gdvo.getGoodInfoName(), gdvo.getGoodPic(), Util.getDate(),gdvo.getSupplierId()+"");
	}
}
