/*
 * Plain data holder for a background category: a category name, an id, an image, a count, a
 * Boolean flag, and a long run of two-letter string fields, each with its own getter and setter.
 * Every field starts with a non-null default (an empty string, 0L or false), so reading an unset
 * field never yields null. The setters store whatever they receive, including null. No method
 * reads one field to derive another.
 */
package belsatra.photomixereditorpro.blendphoto.model;

public class CategoryBackground {
    private String ar = "";
    private String catname = "";
    /**
     * Long wrapper starting at 0L; after setCount(null), unboxing the getter's result throws
     * NullPointerException.
     */
    private Long count = 0L;
    private String da = "";
    private String de = "";
    private String el = "";
    private String en = "";
    private String es = "";
    private String fa = "";
    private String fr = "";
    private String hi = "";
    private String id = "";
    private String img = "";
    /**
     * Stored under a longer name but exposed as getIn and setIn, so JavaBeans-style tools see a
     * property called in rather than inLanguage.
     */
    private String inLanguage = "";
    private String it = "";
    private String iw = "";
    private String ja = "";
    private String ko = "";
    private String ms = "";
    private String nl = "";
    private String pl = "";
    private String pt = "";
    private String ro = "";
    private String ru = "";
    /**
     * Boxed flag defaulting to false; its accessors are getaBoolean and setaBoolean, and like
     * count it can be set to null.
     */
    private Boolean aBoolean = false;
    private String sk = "";
    private String sv = "";
    private String th = "";
    private String tr = "";
    private String zh = "";

    public String getAr() {
        return this.ar;
    }

    public String getCatname() {
        return this.catname;
    }

    public Long getCount() {
        return this.count;
    }

    public String getDa() {
        return this.da;
    }

    public String getDe() {
        return this.de;
    }

    public String getEl() {
        return this.el;
    }

    public String getEn() {
        return this.en;
    }

    public String getEs() {
        return this.es;
    }

    public String getFa() {
        return this.fa;
    }

    public String getFr() {
        return this.fr;
    }

    public String getHi() {
        return this.hi;
    }

    public String getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    /**
     * Returns the inLanguage field; there is no getInLanguage accessor.
     */
    public String getIn() {
        return this.inLanguage;
    }

    public String getIt() {
        return this.it;
    }

    public String getIw() {
        return this.iw;
    }

    public String getJa() {
        return this.ja;
    }

    public String getKo() {
        return this.ko;
    }

    public String getMs() {
        return this.ms;
    }

    public String getNl() {
        return this.nl;
    }

    public String getPl() {
        return this.pl;
    }

    public String getPt() {
        return this.pt;
    }

    public String getRo() {
        return this.ro;
    }

    public String getRu() {
        return this.ru;
    }

    public String getSk() {
        return this.sk;
    }

    public String getSv() {
        return this.sv;
    }

    public String getTh() {
        return this.th;
    }

    public String getTr() {
        return this.tr;
    }

    public String getZh() {
        return this.zh;
    }

    /**
     * Returns the boxed value as stored; a caller that unboxes it gets a NullPointerException if
     * setaBoolean(null) was called.
     */
    public Boolean getaBoolean() {
        return this.aBoolean;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setEl(String el) {
        this.el = el;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Writes inLanguage; it pairs with getIn, so the field and the property name differ.
     */
    public void setIn(String inLanguage) {
        this.inLanguage = inLanguage;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setIw(String iw) {
        this.iw = iw;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public void setaBoolean(Boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}
