/*
 * Loads a bitmap into a chat row's left avatar once the image request finishes; the chatAdapter
 * argument is not kept.
 */
package app.support;

import android.graphics.Bitmap;

import app.sdk.ImageRequest;

public class LeftAvatarCallback implements ImageRequest.BitmapCallback {
    public final String tag;
    public final ChatAdapter.ChatViewHolder holder;

    public LeftAvatarCallback(ChatAdapter chatAdapter, String tag, ChatAdapter.ChatViewHolder holder) {
        this.tag = tag;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // A recycled holder may have been rebound to another image, which changes its tag, so the
        // late bitmap is dropped.
        if (tag.equals(holder.leftAvatar.getTag()))
            holder.leftAvatar.setImageBitmap(bitmap);
        System.out.println("设置左边icon完毕");
    }
}
