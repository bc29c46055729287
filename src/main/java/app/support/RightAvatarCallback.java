/*
 * Loads a bitmap into a chat row's right avatar once the image request finishes, guarded by a tag
 * comparison; the chatAdapter argument is not kept.
 */
package app.support;

import android.graphics.Bitmap;

import app.sdk.ImageRequest;

public class RightAvatarCallback implements ImageRequest.BitmapCallback {
    public final String tag;
    public final ChatAdapter.ChatViewHolder holder;

    public RightAvatarCallback(ChatAdapter chatAdapter, String tag, ChatAdapter.ChatViewHolder holder) {
        this.tag = tag;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (tag.equals(holder.leftAvatar.getTag())) {
            holder.rightAvatar.setImageBitmap(bitmap);
        }
    }
}
