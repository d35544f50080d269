package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.cloudcampus.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner数据库对象
 */

@DatabaseTable(tableName = "BannerBean")
public class BannerBean {

	/**
	 * Generated on insert, so the same banner saved twice gets two rows.
	 */
	@DatabaseField(columnName = "bannerId", generatedId = true)
	public long bannerId;

	@DatabaseField(columnName = "banner", dataType = DataType.SERIALIZABLE)
	public Banner banner;

	@DatabaseField(columnName = "type")
	public int type;

	@DatabaseField(columnName = "categoryId")
	public long categoryId;

	/**
	 * An input that StringUtils.isEmpty rejects gives an empty list; otherwise there is one bean
	 * per banner, null banners included.
	 */
	public static List<BannerBean> make(List<Banner> banners, int type, long categoryId) {
		List<BannerBean> bannerBeans;
		if (StringUtils.isEmpty(banners)) {
			bannerBeans = new ArrayList<>();
		} else {
			bannerBeans = new ArrayList<>();
			for (Banner banner : banners) {
				bannerBeans.add(new BannerBean(banner, type, categoryId));
			}
		}
		return bannerBeans;
	}

	/**
	 * Uses 0 as the category id.
	 */
	public static List<BannerBean> make(List<Banner> banners, int type) {
		return make(banners, type, 0);
	}

	public BannerBean(Banner banner, int type, long categoryId) {
		this.banner = banner;
		this.type = type;
		this.categoryId = categoryId;
	}

	/**
	 * Leaves categoryId at its default of 0, the same as make(banners, type).
	 */
	public BannerBean(Banner banner, int type) {
		this.banner = banner;
		this.type = type;
	}

	public BannerBean() {

	}
}
