/*
 * Opens one stored community link with ACTION_VIEW through the member center's context.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Discord community link that init stored (forum_list discordlink).
 */
public class CommunityDiscordClickListener implements View.OnClickListener {
    public final AccountBindDialog dialog;

    public CommunityDiscordClickListener(AccountBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The link is read at click time, not when the dialog is built; a missing key gives an
        // empty Uri.
        dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.forumPrefs.getString("discordlink", ""))));
    }
}
