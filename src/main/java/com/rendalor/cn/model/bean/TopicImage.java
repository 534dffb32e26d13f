package com.rendalor.cn.model.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An image of a post: the full picture, its thumbnail and its size in pixels.
 */
public class TopicImage implements Serializable {
    private String url;
    private String thumb;
    private int width;
    private int height;

    public static TopicImage parse(JSONObject json) {
        TopicImage image = new TopicImage();
        image.url = json.optString("url");
        image.thumb = json.optString("thumb");
        image.width = json.optInt("width");
        image.height = json.optInt("height");
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
