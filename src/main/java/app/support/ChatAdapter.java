/*
 * Binds chat messages into a RecyclerView, placing each one on the right or left side and showing
 * either text or a downloaded image. onBindViewHolder reads a ChatMessage: direction "1" uses the
 * right layout and any other value uses the left. contentType "1" shows the text; otherwise the
 * text is taken as an image URL. Avatars and message images start from a bundled image and are
 * then fetched on a new thread per view through BitmapLoader and ImageHandler, whose callbacks
 * receive the result. ChatViewHolder finds its views once by resource name, using the adapter's
 * context.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.PrintStream;
import java.util.List;

import ads.logutil.MessageUtils;
import app.sdk.BitmapLoader;
import app.sdk.ImageHandler;
import app.sdk.ImageRequest;
import app.util.ResourceUtil;

public class ChatAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference. getItemCount reads its size directly, so it must not be null.
     */
    public List<ChatMessage> messages;

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId("myhw_dialog_online_customer_im_item","layout",context.getPackageName(),context), parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        PrintStream out = System.out;
        MessageUtils.printAppended(MessageUtils.buildStringIntString("position=", position, "reply---"), messages.get(position).direction, out);
        if (messages.size() != 0) {
            // Each branch hides the other side's layout, because a recycled holder may have shown
            // the opposite direction before.
            if (messages.get(position).direction.equals("1")) {
                chatViewHolder.leftLayout.setVisibility(View.GONE);
                chatViewHolder.rightLayout.setVisibility(View.VISIBLE);
                chatViewHolder.rightAvatar.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_guest_small_logo_grey","mipmap",context.getPackageName(),context));
                String url = messages.get(position).icon;
                System.out.println(url);
                // The literal text "null" marks a missing icon and skips the download.
                if (!url.equals("null")) {
                    // replaceAll takes a regex, and "\\\\" matches one backslash, so escaped
                    // slashes are removed: "a\/b.png" becomes "a/b.png".
                    url = url.replaceAll("\\\\","");
                    chatViewHolder.leftAvatar.setTag(url);
                    ImageRequest imageRequest = new ImageRequest(url);
                    RightAvatarCallback callback = new RightAvatarCallback(ChatAdapter.this, url, chatViewHolder);
                    ImageHandler imageHandler = new ImageHandler(imageRequest, callback);
                    // A new thread is started on every bind, including rebinds of the same
                    // message.
                    new Thread(new BitmapLoader(imageRequest, imageHandler)).start();
                }
                // contentType "1" is text; any other value treats the text field as an image URL.
                if (messages.get(position).contentType.equals("1")) {  //右边文本
                    chatViewHolder.rightMsgImage.setVisibility(View.GONE);
                    chatViewHolder.rightMsgText.setVisibility(View.VISIBLE);
                    chatViewHolder.rightMsgText.setText(messages.get(position).text);

                } else {    //右边图片
                    chatViewHolder.rightMsgImage.setVisibility(View.VISIBLE);
                    chatViewHolder.rightMsgText.setVisibility(View.GONE);
                    // A bundled image is shown first and is replaced when the download hands a
                    // bitmap to setImageBitmap.
                    chatViewHolder.rightMsgImage.setImageResource(ResourceUtil.getResourceId("myhw_sdk_img_megoo_big_logo","mipmap",context.getPackageName(),context));
                    String imageUrl = messages.get(position).text;
                    // A null, empty or "null" URL keeps only the bundled image.
                    if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                        imageUrl = imageUrl.replaceAll("\\\\","");
                        chatViewHolder.rightMsgText.setVisibility(View.GONE);
                        chatViewHolder.rightMsgImage.setTag(imageUrl);
                        ImageRequest pictureRequest = new ImageRequest(imageUrl);
                        // The method reference is the ImageHandler callback, so the downloaded
                        // bitmap goes straight into this holder's image view.
                        new Thread(new BitmapLoader(pictureRequest, new ImageHandler(pictureRequest, chatViewHolder.rightMsgImage::setImageBitmap))).start();
                    }
                }
            } else {
                // Left side, used for any direction other than "1".
                System.out.println("执行左边");
                chatViewHolder.leftLayout.setVisibility(View.VISIBLE);
                chatViewHolder.rightLayout.setVisibility(View.GONE);
                PrintStream out1 = System.out;
                MessageUtils.printAppended(MessageUtils.buildStringIntString("position=", position, "reply---"), messages.get(position).direction, out1);
                String url = messages.get(position).icon;
                chatViewHolder.leftAvatar.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_megoo_big_logo","mipmap",context.getPackageName(),context));
                // Same rule as the right side: the text "null" skips the avatar download, and
                // backslashes are stripped before loading.
                if (!url.equals("null")) {
                    url = url.replaceAll("\\\\","");
                    chatViewHolder.leftAvatar.setTag(url);
                    System.out.println(url);
                    ImageRequest imageRequest = new ImageRequest(url);
                    LeftAvatarCallback callback = new LeftAvatarCallback(ChatAdapter.this, url, chatViewHolder);
                    ImageHandler imageHandler = new ImageHandler(imageRequest, callback);
                    new Thread(new BitmapLoader(imageRequest, imageHandler)).start();
                }
                if (messages.get(position).contentType.equals("1")) {   //左边的文本
                    chatViewHolder.leftMsgImage.setVisibility(View.GONE);
                    chatViewHolder.leftMsgText.setVisibility(View.VISIBLE);
                    chatViewHolder.leftMsgText.setText(messages.get(position).text);
                } else {  //左边的图片
                    chatViewHolder.leftMsgImage.setVisibility(View.VISIBLE);
                    chatViewHolder.leftMsgText.setVisibility(View.GONE);
                    // The left-side image starts from a different bundled image than the right
                    // side.
                    chatViewHolder.leftMsgImage.setImageResource(ResourceUtil.getResourceId("myhw_sdk_img_guest_small_logo_grey","mipmap",context.getPackageName(),context));
                    String imageUrl = messages.get(position).text;
                    // Null, empty or "null" URLs leave the bundled image in place.
                    if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                        chatViewHolder.leftMsgText.setVisibility(View.GONE);
                        imageUrl = imageUrl.replaceAll("\\\\","");
                        chatViewHolder.leftMsgImage.setTag(imageUrl);
                        ImageRequest pictureRequest = new ImageRequest(imageUrl);
                        new Thread(new BitmapLoader(pictureRequest, new ImageHandler(pictureRequest, chatViewHolder.leftMsgImage::setImageBitmap))).start();
                    }
                }
            }
        }
    }





    @Override
    public int getItemCount() {
        // The row count comes straight from the message list.
        return messages.size();
    }

    /**
     * An inner class so it can use the adapter's context to resolve ids by name. It is built once
     * per holder in onCreateViewHolder, so the lookups are not repeated on rebind.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView leftMsgText;
        public TextView rightMsgText;
        public ImageView leftMsgImage;
        public ImageView rightMsgImage;

        public ChatViewHolder(View itemView) {
            super(itemView);
            leftAvatar = (ImageView) itemView.findViewById(ResourceUtil.getResourceId("iv_left_head_portrait","id",context.getPackageName(),context));
            rightAvatar = (ImageView) itemView.findViewById(ResourceUtil.getResourceId("iv_right_head_portrait","id",context.getPackageName(),context));
            leftMsgText = (TextView) itemView.findViewById(ResourceUtil.getResourceId("tv_left_msg","id",context.getPackageName(),context));
            rightMsgText = (TextView) itemView.findViewById(ResourceUtil.getResourceId("tv_right_msg","id",context.getPackageName(),context));
            leftMsgImage = (ImageView) itemView.findViewById(ResourceUtil.getResourceId("iv_left_msg","id",context.getPackageName(),context));
            rightMsgImage = (ImageView) itemView.findViewById(ResourceUtil.getResourceId("iv_right_msg","id",context.getPackageName(),context));
            leftLayout = (RelativeLayout) itemView.findViewById(ResourceUtil.getResourceId("rl_left","id",context.getPackageName(),context));
            rightLayout = (RelativeLayout) itemView.findViewById(ResourceUtil.getResourceId("rl_right","id",context.getPackageName(),context));
        }
    }



}
