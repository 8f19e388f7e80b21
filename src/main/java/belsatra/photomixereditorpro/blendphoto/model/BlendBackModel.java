/*
 * Serializable record for one blend background entry, holding an id, two URL strings and two Long
 * counters, with plain accessors and no validation.
 */
package belsatra.photomixereditorpro.blendphoto.model;

import java.io.Serializable;

public class BlendBackModel implements Serializable {
    /**
     * Starts at 1, while likecount starts at 0; the strings start empty rather than null, but the
     * setters accept null.
     */
    private Long isads = 1L;
    private Long likecount = 0L;
    private String id = "";
    private String turl = "";
    private String url = "";

    public String getId() {
        return this.id;
    }

    public Long getIsads() {
        return this.isads;
    }

    public Long getLikecount() {
        return this.likecount;
    }

    public String getTurl() {
        return this.turl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsads(Long isads) {
        this.isads = isads;
    }

    public void setLikecount(Long likecount) {
        this.likecount = likecount;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
