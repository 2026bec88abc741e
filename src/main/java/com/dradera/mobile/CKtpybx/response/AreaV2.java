/*
 * Region node for a three-level province/city/district picker. The level field drives every
 * method: it chooses which parent codes are copied for a request, which key the node gets in a
 * lookup map, which name it shows, and how many breadcrumb names are built. The methods switch on
 * the boxed level, so a null level throws NullPointerException when unboxed.
 */
package com.dradera.mobile.CKtpybx.response;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;

import java.util.ArrayList;
import java.util.List;

public class AreaV2 {

	public Long id;
	public String name;
	/**
	 * 1:省，2：市，3：区
	 */
	public Integer level;
	public String provinceCode;
	public String cityCode;
	public String districtCode;
	public String provinceName;
	public String cityName;
	public String districtName;

	/**
	 * The context argument is ignored; the constructor sets nothing.
	 */
	public AreaV2(Context context) {

	}

	/**
	 * 根据省市区构建地址对象。类似于直接从server返回的bean
	 */
	public AreaV2 copyThisForRequest(Context context) {
		// Copies only the level and the parent codes needed to query children. Level 2 copies
		// provinceCode, level 3 copies provinceCode and cityCode, and level 1 copies no codes.
		// Names and this node's own code are never copied.
		AreaV2 area = new AreaV2(context);
		area.level = level;
		switch (this.level) {
		case 2:
		    area.provinceCode = provinceCode;
			break;
		case 3:
			area.provinceCode = provinceCode;
		    area.cityCode = cityCode;
			break;
		default:
			break;
		}

		return area;
	}
	/**
	 * 转成ShipAddress。
	 */
	public ShipAddress format2ShipAddress(){
		ShipAddress shipAddress = new ShipAddress();
		shipAddress.districtCode = this.districtCode;
		shipAddress.districtName = this.districtName;
		shipAddress.cityCode = this.cityCode;
		shipAddress.cityName = this.cityName;
		shipAddress.provinceCode = this.provinceCode;
		shipAddress.provinceName = this.provinceName;
		return shipAddress;
	}

	/**
	 * Key is the parent code, an underscore and the level. For example, level 3 with cityCode "A"
	 * gives "A_3", and level 2 with provinceCode "B" gives "B_2". Level 1 and any other level give
	 * "1_" plus the level.
	 */
	public String getKeyCodeForMap() {
		String result = "";
		switch (this.level) {
		case 2:
			result =  this.provinceCode + "_" + this.level;
			break;
		case 3:
			result = this.cityCode + "_" + this.level;
			break;
		default:
			result = "1" + "_" + this.level;
			break;
		}
		return result;
	}

	public AreaV2.AREA_LEVEL getLevelType() {
		AreaV2.AREA_LEVEL result = null;
		switch (this.level) {
		case 1:
			result = AreaV2.AREA_LEVEL.LEVEL_PROVINCE;
			break;
		case 2:
			result = AreaV2.AREA_LEVEL.LEVEL_CITY;
			break;
		case 3:
			result = AreaV2.AREA_LEVEL.LEVEL_DISTRICT;
			break;
		// Levels outside 1 to 3 are treated as province.
		default:
			result = AreaV2.AREA_LEVEL.LEVEL_PROVINCE;
			break;
		}
		return result;
	}

	/**
	 * 返回自己对应的level的名字
     */
	public String getNameByLevel(){
		String result = "";
		switch (this.level) {
			case 2:
				result = this.cityName;
				break;
			case 3:
				result = this.districtName;
				break;
			// Level 1 and any unknown level fall back to the province name.
			default:
				result = this.provinceName;
				break;
		}
		return result;
	}

	/**
	 * 获取从1级到当前的名字集合。
	 */
	public List<String> getNameListByLevel(Context context) {
		List<String> result = new ArrayList<String>();
		// Walks from level 1 up to this node's level. At the first empty name it adds the
		// please-select placeholder and stops. For example, level 3 with an empty cityName gives
		// [provinceName, placeholder].
		for(int i = 1 ; i <= level ; i++){
			String temp = null;
			switch (i) {
				case 1:
					temp = this.provinceName;
					break;
				case 2:
					temp = this.cityName;
					break;
				case 3:
					temp = this.districtName;
					break;
				default:
					break;
			}
			if(TextUtils.isEmpty(temp)){
				result.add(context.getString(R.string.please_select));
				break;
			}else{
				result.add(temp);
			}
		}

		return result;
	}

	public String invokeShowText(){
		return this.name;
	}

	public static enum AREA_LEVEL {
		LEVEL_PROVINCE,
		LEVEL_CITY,
		LEVEL_DISTRICT

	}

	/**
	 * Returns this so calls can be chained. Every enum constant is handled, so the default branch
	 * leaves level unchanged.
	 */
	public AreaV2 setLevel(AreaV2.AREA_LEVEL levelType) {
		switch (levelType) {
		case LEVEL_PROVINCE:
			this.level = 1;
			break;
		case LEVEL_CITY:
			this.level = 2;
			break;
		case LEVEL_DISTRICT:
			this.level = 3;
			break;
		default:
			break;
		}
		return this;
	}
}
