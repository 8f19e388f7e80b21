/*
 * Mutable holder of five strings, an int, a Long and a boolean, each with a plain getter and
 * setter and no logic between them.
 */
package belsatra.photomixereditorpro.blendphoto.model;

public class OnlineTTF {
    /**
     * Unlike the other models here, these string fields start null, so their getters return null
     * until they are set.
     */
    private String ffile;
    private String fid;
    private String fimage;
    private String filePath;
    /**
     * The only field with an explicit default, 0L; by language rules id defaults to 0 and
     * isStoreSd to false.
     */
    private Long isshowads = 0L;
    private int id;
    private boolean isStoreSd;
    private String name;

    public String getFfile() {
        return this.ffile;
    }

    public String getFid() {
        return this.fid;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFimage() {
        return this.fimage;
    }

    public int getId() {
        return this.id;
    }

    public Long getIsshowads() {
        return this.isshowads;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The is-prefix accessor makes JavaBeans tools see a property named storeSd, which matches
     * setStoreSd.
     */
    public boolean isStoreSd() {
        return this.isStoreSd;
    }

    public void setFfile(String ffile) {
        this.ffile = ffile;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFimage(String fimage) {
        this.fimage = fimage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsshowads(Long isshowads) {
        this.isshowads = isshowads;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreSd(boolean storeSd) {
        this.isStoreSd = storeSd;
    }
}
