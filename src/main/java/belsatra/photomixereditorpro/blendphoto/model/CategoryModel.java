/*
 * Plain holder for one category item with id, category id, image and title strings, all defaulting
 * to empty strings. toString gives a labeled one-line dump of all four fields.
 */
package belsatra.photomixereditorpro.blendphoto.model;

public class CategoryModel {
    private String cat_id = "";
    private String id = "";
    private String image = "";
    private String title = "";

    public String getCat_id() {
        return this.cat_id;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints id before cat_id; for example id "7" and cat_id "2" give "ClassPojo [id = 7,
        // cat_id = 2, title = ..., image = ...]".
        return "ClassPojo [id = " + this.id + ", cat_id = " + this.cat_id + ", title = " + this.title + ", image = " + this.image + "]";
    }
}
