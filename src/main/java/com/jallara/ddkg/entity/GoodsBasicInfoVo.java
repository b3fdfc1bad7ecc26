/*
 * Carries one product's data as plain mutable fields with getters and setters. It holds identity,
 * category names, and three price tiers (supply, retail and wholesale), each with its own code,
 * price, amount and weighing fields. It also holds order totals, a location and a selection flag
 * for lists. No accessor computes or validates anything, and every field starts as null except
 * isChecked, which starts as false. GoodsHistoryDao fills only ucode, the id, name, picture, ctime
 * and supplier id, so the other fields stay null on history entries.
 */
package com.jallara.ddkg.entity;

import java.util.List;

/**
 * 商品基本信息Vo
 *
 */
public class GoodsBasicInfoVo {
	/**
	 * Null until set; nothing creates an empty list by default.
	 */
	private List<GoodsImagesEntity> imglist;
	
	
    /**
     * Boxed Integer, so it can be null; unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer goodsbasicinfoId;//商品id
    private Integer supplierId;//供销商id
    
    private String fcategoryName;//一级分类名
    private String scategoryName;//二级分类名
    private String tcategoryName;//三级分类名
    private String goodInfoName;//商品名
    private String goodInfoCode;//商品条形码
    private String goodPic;//图片
    private String ctime;//时间当前时间戳
    
    private String remark;//备注
    private Integer stock;//库存
    
    //供货价
    private String ucode;//唯一标志
    /**
     * Prices in all three tiers are held as strings, so they must be parsed before any arithmetic,
     * and a null or non-numeric value fails at that parse.
     */
    private String uoldPrice;//原价格
    private String uprice;//黄金
    private String uitemPrice;//起批价
    private String uweight;//称重最小量
    private Integer uweightFlag;//称重 起批

    //零售价
    private String icode;//唯一标志
    private String iprice;//价格
    /**
     * Amounts are boxed Integers and may be null even when the matching price is set.
     */
    private Integer iamount;//数量
    private String iweight;//称重量
    private Integer iweightFlag;//是否称重   0: 不称重，1：称重按公斤，2：称重按斤，3：称重按两
    

    //批发价
    private String scode;//唯一标志
    private String sprice;//价格
    private Integer samount;//数量
    private String sweight;//称重量
    /**
     * Holds a weighing code like iweightFlag, but only the retail flag has its codes spelled out.
     */
    private Integer sweightFlag;//是否称重
  
    private Integer isDistribution;//是否支持配送0：不支持1支持
    
    
    /**
     * Totals are stored as given; nothing here derives them from amount times price, so whoever
     * sets them keeps them consistent.
     */
    private String goodsSumCount;//商品总数量
    private String goodsSumMoney;//商品总金额
    private String orderId;//订单id 传给后台
    private String commission;//佣金
    
    private Integer traffic;//第三方物流    0 否  1 是
    
    private String province;//省
    private String city;//市
    private String county;//县
    
    /**
     * A primitive boolean, so it is never null and starts as false. Its accessors are named
     * isChecked and setChecked, so tools that read accessors by JavaBean rules see a property
     * called checked.
     */
    private boolean isChecked;//是否选中状态！！！
    
private Integer searchCount;//搜索量

    
    public List<GoodsImagesEntity> getImglist() {
		return imglist;
	}
	public void setImglist(List<GoodsImagesEntity> imglist) {
		this.imglist = imglist;
	}
	public Integer getGoodsbasicinfoId() {
        return goodsbasicinfoId;
    }
    public void setGoodsbasicinfoId(Integer goodsbasicinfoId) {
        this.goodsbasicinfoId = goodsbasicinfoId;
    }
    public String getGoodInfoName() {
        return goodInfoName;
    }
    public void setGoodInfoName(String goodInfoName) {
        this.goodInfoName = goodInfoName;
    }
    public String getGoodInfoCode() {
        return goodInfoCode;
    }
    public void setGoodInfoCode(String goodInfoCode) {
        this.goodInfoCode = goodInfoCode;
    }
    public String getFcategoryName() {
        return fcategoryName;
    }
    public void setFcategoryName(String fcategoryName) {
        this.fcategoryName = fcategoryName;
    }
    public String getScategoryName() {
        return scategoryName;
    }
    public void setScategoryName(String scategoryName) {
        this.scategoryName = scategoryName;
    }
    public String getTcategoryName() {
        return tcategoryName;
    }
    public void setTcategoryName(String tcategoryName) {
        this.tcategoryName = tcategoryName;
    }
    public String getGoodPic() {
        return goodPic;
    }
    public void setGoodPic(String goodPic) {
        this.goodPic = goodPic;
    }
    public Integer getSupplierId() {
        return supplierId;
    }
    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getStock() {
		return stock;
	}
	public void setStock(Integer stock) {
		this.stock = stock;
	}
	
	/**
	 * On objects read from the browsing history, this holds the local table row id as a string.
	 */
	public String getUcode() {
		return ucode;
	}
	public void setUcode(String ucode) {
		this.ucode = ucode;
	}
	public String getUoldPrice() {
		return uoldPrice;
	}
	public void setUoldPrice(String uoldPrice) {
		this.uoldPrice = uoldPrice;
	}
	public String getUprice() {
		return uprice;
	}
	public void setUprice(String uprice) {
		this.uprice = uprice;
	}
	public String getUitemPrice() {
		return uitemPrice;
	}
	public void setUitemPrice(String uitemPrice) {
		this.uitemPrice = uitemPrice;
	}
	public String getUweight() {
		return uweight;
	}
	public void setUweight(String uweight) {
		this.uweight = uweight;
	}
	public Integer getUweightFlag() {
		return uweightFlag;
	}
	public void setUweightFlag(Integer uweightFlag) {
		this.uweightFlag = uweightFlag;
	}
	public String getIcode() {
		return icode;
	}
	public void setIcode(String icode) {
		this.icode = icode;
	}
	public String getIprice() {
		return iprice;
	}
	public void setIprice(String iprice) {
		this.iprice = iprice;
	}
	public Integer getIamount() {
		return iamount;
	}
	public void setIamount(Integer iamount) {
		this.iamount = iamount;
	}
	public String getIweight() {
		return iweight;
	}
	public void setIweight(String iweight) {
		this.iweight = iweight;
	}
	public Integer getIweightFlag() {
		return iweightFlag;
	}
	public void setIweightFlag(Integer iweightFlag) {
		this.iweightFlag = iweightFlag;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public String getSprice() {
		return sprice;
	}
	public void setSprice(String sprice) {
		this.sprice = sprice;
	}
	public Integer getSamount() {
		return samount;
	}
	public void setSamount(Integer samount) {
		this.samount = samount;
	}
	public String getSweight() {
		return sweight;
	}
	public void setSweight(String sweight) {
		this.sweight = sweight;
	}
	public Integer getSweightFlag() {
		return sweightFlag;
	}
	public void setSweightFlag(Integer sweightFlag) {
		this.sweightFlag = sweightFlag;
	}
	public Integer getIsDistribution() {
		return isDistribution;
	}
	public void setIsDistribution(Integer isDistribution) {
		this.isDistribution = isDistribution;
	}
	public String getGoodsSumCount() {
		return goodsSumCount;
	}
	public void setGoodsSumCount(String goodsSumCount) {
		this.goodsSumCount = goodsSumCount;
	}
	public String getGoodsSumMoney() {
		return goodsSumMoney;
	}
	public void setGoodsSumMoney(String goodsSumMoney) {
		this.goodsSumMoney = goodsSumMoney;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCommission() {
		return commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}

	public Integer getTraffic() {
		return traffic;
	}
	public void setTraffic(Integer traffic) {
		this.traffic = traffic;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	/**
	 * Returns false for any object on which setChecked was never called.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Integer getSearchCount() {
		return searchCount;
	}
	public void setSearchCount(Integer searchCount) {
		this.searchCount = searchCount;
	}
   
}
