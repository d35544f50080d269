/*
 * Wraps a thrift Banner so ORMLite can keep it as one BannerBean row, with the whole Banner in one
 * serialized column and a database-generated key.
 */
package com.qualatec.cloudcampus.module.feed.classfeed.banner.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.Banner;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "BannerBean")
public class BannerBean {
    @DatabaseField(columnName = "bannerId", generatedId = true)
    public long bannerId;

    /**
     * SERIALIZABLE stores the Banner as bytes, so its own fields cannot be queried by column.
     */
    @DatabaseField(columnName = "banner", dataType = DataType.SERIALIZABLE)
    public Banner banner;

    public BannerBean(Banner banner) {
        this.banner = banner;
    }

    public static List<BannerBean> wrapBanners(List<Banner> banners)
    {
        List<BannerBean> beans = new ArrayList<>();
        // Keeps input order, one bean per banner; a null list throws NullPointerException.
        for(Banner banner : banners) {
            beans.add(new BannerBean(banner));
        }
        return beans;
    }

    /**
     * ORMLite needs a no-argument constructor to build beans when reading rows.
     */
    public BannerBean() {

    }
}
