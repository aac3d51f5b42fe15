package cn.belletro.baseframe.bean;

import java.io.Serializable;

/**
 * 商品分类（分类管理列表）
 */
public class KindInfoBean3 extends BaseDataBean implements Serializable {
    private String id;
    private String name;
    private String url;
    private String parentId;
    private boolean isSelect;
    private int goodsNum;//商品数
    private int imgResources;
    private boolean isToH5;
    private String images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public boolean isToH5() {
        return isToH5;
    }

    public void setToH5(boolean isToH5) {
        this.isToH5 = isToH5;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
