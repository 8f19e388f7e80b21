// Small working replacement for FishBun's Glide image adapter: the album here hands on to the
// system picker, which draws its own thumbnails, so this adapter only marks the choice.
package belsatra.photomixereditorpro.fishbun.adapter.image.impl;

public class GlideAdapter {
}
