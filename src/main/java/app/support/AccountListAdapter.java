/*
 * Shows saved login accounts as rows in a popup list and lets the user pick one or delete one.
 * getView binds each row's name and a logo chosen from the account's sessionId. A tap on a row
 * sends that account's credentials to the AuthCallback and closes the popup. The delete button
 * opens a confirmation TypeDialog, and its result decides whether the row is removed from the
 * accounts list, the remaining accounts are rewritten to SharedPreferences, and the callback is
 * told which account to show next. The static clickEnabled flag stops a second delete dialog from
 * opening until the current one finishes.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.callback.AuthCallback;
import app.sdk.callback.ResultListener;
import app.util.ResourceUtil;
import ui.dialog.update.TypeDialog;

public class AccountListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public AuthCallback listener;
    public PopupWindow popup;
    /**
     * Held by reference from the constructor. A confirmed delete removes entries from this same
     * list, so the caller's list changes too.
     */
    public List<UserInfo2> accounts = null;
    /**
     * Replaced each time a delete button is tapped, so it refers to the newest dialog.
     */
    public TypeDialog deleteDialog;

    /**
     * Static, so every instance of the adapter shares it. It is false while a delete dialog is
     * open, and is set back to true by the dialog's dismiss listener or by result codes 1 and 2.
     */
    public static boolean clickEnabled = true;

    public AccountListAdapter(Context context, PopupWindow popup, LayoutInflater inflater, List<UserInfo2> accounts, AuthCallback listener) {
        this.context = context;
        this.popup = popup;
        this.inflater = inflater;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows.
        if (accounts != null) {
            return accounts.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (accounts != null) {
            return accounts.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // The row layout is inflated and its child views are found only when there is no recycled
        // view to reuse. The holder is kept in the view's tag so later binds skip the lookups.
        if(convertView==null){
            // Layout, view and image ids are looked up by name and package through ResourceUtil.
            convertView = inflater.inflate(ResourceUtil.getResourceId("myhw_account_item","layout",context.getPackageName(),context),null);
            viewHolder = new AccountViewHolder();
            viewHolder.layout = convertView.findViewById(ResourceUtil.getResourceId("ll_account","id",context.getPackageName(),context));
            viewHolder.nameView = (TextView) convertView.findViewById(ResourceUtil.getResourceId("name","id",context.getPackageName(),context));
            viewHolder.deleteButton = convertView.findViewById(ResourceUtil.getResourceId("delete","id",context.getPackageName(),context));
            viewHolder.logoView = convertView.findViewById(ResourceUtil.getResourceId("iv_account_logo","id",context.getPackageName(),context));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        //设置控件内容
        viewHolder.nameView.setFocusable(false);
        viewHolder.nameView.setText( accounts.get(position).userName);
        // sessionId picks the logo. "0", "2", "3", "4" and "7" each set their own image, while
        // "5", "6" and any other value leave the background untouched, so a recycled row keeps the
        // logo it showed before.
        if (accounts.get(position).sessionId.equals("0")) {
            viewHolder.logoView.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_guest_small_logo_grey","mipmap",context.getPackageName(),context));
        } else if (accounts.get(position).sessionId.equals("2")) {
            viewHolder.logoView.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_facebook_small_logo_grey","mipmap",context.getPackageName(),context));
        } else if (accounts.get(position).sessionId.equals("3")) {
            viewHolder.logoView.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_google_small_logo_grey","mipmap",context.getPackageName(),context));
        } else if (accounts.get(position).sessionId .equals("4")) {
            viewHolder.logoView.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_email_small_logo_blue","mipmap",context.getPackageName(),context));
        } else if (accounts.get(position).sessionId.equals("5")) {
            // logo left unchanged
        } else if (accounts.get(position).sessionId .equals("6")) {
            // logo left unchanged
        } else if (accounts.get(position).sessionId.equals("7")) {
            viewHolder.logoView.setBackgroundResource(ResourceUtil.getResourceId("myhw_sdk_img_phone_small_logo_blue","mipmap",context.getPackageName(),context));
        }
        // A new listener is made at each bind and captures this position. It reads the account
        // again at click time, so it uses whatever entry sits at that index then.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The Bundle keys are "accountType", "uname", "upwd" and "istemp". The popup
                    // is dismissed only when a listener is present.
                    Bundle data = new Bundle();
                    data.putString("accountType",accounts.get(position).sessionId);
                    data.putString("uname", accounts.get(position).userName);
                    data.putString("upwd", accounts.get(position).password);
                    data.putBoolean("istemp", accounts.get(position).rememberLogin);
                    listener.onSuccess(data);

                    if(popup != null){
                        popup.dismiss();
                    }

                }
            }
        });
        viewHolder.deleteButton.setFocusable(false);
        // A fresh DeleteClickListener per bind carries the row's current position into the
        // confirmation flow.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
        return convertView;
    }


    /**
     * Caches a row's child views so getView can rebind without repeating the findViewById lookups.
     */
    public class AccountViewHolder{
        public View layout;
        public View deleteButton;
        public TextView nameView;
        public View logoView;
    }

    /**
     * Opens the delete confirmation for one row; its position is fixed when the row is bound.
     */
    public class DeleteClickListener implements View.OnClickListener{

        public final int position;
        public final AccountListAdapter adapter;

         public DeleteClickListener(AccountListAdapter adapter,int position) {
             this.adapter = adapter;
             this.position = position;
         }

        @Override
        public void onClick(View v) {
            // Guards against a second tap: the flag is cleared before the dialog opens and
            // restored when the dialog closes.
            if(clickEnabled == true) {
                clickEnabled = false;
                // The dialog receives one message string id and two button string ids; its result
                // comes back through DeleteDialogCallback.
                adapter.deleteDialog = new TypeDialog(adapter.context, new DeleteDialogCallback(this),
                        ResourceUtil.getResourceId("myhw_sdk_string_delete_account_tip2", "string", adapter.context.getPackageName(), adapter.context),
                        ResourceUtil.getResourceId("myhw_sdk_string_no", "string", adapter.context.getPackageName(), adapter.context), ResourceUtil.getResourceId("myhw_sdk_string_yes", "string", adapter.context.getPackageName(), adapter.context));
                if (adapter.deleteDialog != null) {
                    adapter.deleteDialog.show();
                }
                // The dismiss listener is attached after show(). It resets clickEnabled however
                // the dialog is closed.
                adapter.deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clickEnabled = true;
                    }
                });
            }
        }

        /**
         * Handles the dialog's result code. 2 deletes the account, 1 only re-enables clicks, and
         * any other code just refreshes the list.
         */
        public class DeleteDialogCallback implements ResultListener {

            public final DeleteClickListener clickListener;

            public DeleteDialogCallback(DeleteClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onResult(int cbResult, Bundle data) {
                if (cbResult == 2) {
                    if(clickListener.adapter.listener != null){
                        // Removal is skipped entirely when the adapter has no listener;
                        // clickEnabled is still reset below.
                        clickListener.adapter.accounts.remove(clickListener.position);
                        SharedPreferences sp = clickListener.adapter.context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // The saved set is rebuilt from the remaining accounts and replaces the
                        // whole "userSet" value in "share_data". Because it is a HashSet, it keeps
                        // no order, and two accounts with identical JSON collapse into one entry.
                        Set<String> set = new HashSet<String>();
                        for(int i = 0 ; i < clickListener.adapter.accounts.size() ; i++){
                            JSONObject accountJson = null;
                            try {
                                accountJson = new JSONObject();
                                accountJson.put("uid", clickListener.adapter.accounts.get(i).userId);
                                accountJson.put("uname", clickListener.adapter.accounts.get(i).userName);
                                accountJson.put("upwd", clickListener.adapter.accounts.get(i).password);
                                accountJson.put("loginTime", clickListener.adapter.accounts.get(i).loginTime);
                                accountJson.put("istemp",clickListener.adapter.accounts.get(i).rememberLogin);
                                accountJson.put("accountType",clickListener.adapter.accounts.get(i).sessionId);
                                set.add(accountJson.toString());

                            } catch (JSONException e) {
                                // An account whose JSON fails to build is left out of the saved
                                // set; the others are still written.
                                e.printStackTrace();
                            }
                        }
                        editor.putStringSet("userSet", set);
                        // commit() writes synchronously on this thread before the next account is
                        // chosen.
                        editor.commit();
                        int length = clickListener.adapter.accounts.size();
                        // After the removal, this branch runs when an entry still exists at the
                        // deleted index, and it reports the first account rather than the
                        // neighbour. With 3 accounts, deleting position 1 leaves 2, and 2 >= 2
                        // sends accounts[0]. Deleting position 2 leaves 2 < 3, and since the list
                        // is not empty, neither branch runs and no account is reported.
                        if(length>= clickListener.position+1){
                            Bundle data1 = new Bundle();
                            data1.putString("uname", clickListener.adapter.accounts.get(0).userName);
                            data1.putString("upwd", clickListener.adapter.accounts.get(0).password);
                            data1.putBoolean("istemp", clickListener.adapter.accounts.get(0).rememberLogin);
                            data1.putString("accountType",clickListener.adapter.accounts.get(0).sessionId);
                            clickListener.adapter.listener.onSuccess(data1);
                        }else if(clickListener.adapter.accounts.size()==0){
                            clickListener.adapter.listener.onError("");
                            if(popup != null){
                                popup.dismiss();
                            }
                        }
                    }
                    clickEnabled = true;
                }else if(cbResult == 1){
                    clickEnabled = true;
                    return;
                }
                // Reached after result 2 and for any code other than 1, redrawing the rows from
                // the updated list.
                clickListener.adapter.notifyDataSetChanged();

            }
        }
    }
}
