/*
 * Adds resource-id overloads to AlertDialog: each setter resolves a string or drawable through the
 * dialog's context and passes it to the matching AlertDialog call.
 */
package com.braderio.game.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

/**
 * An AlertDialog set up from resource ids: the left button is the negative one, the right button
 * the positive one, and the image is shown below the message.
 */
public class BaseDialog extends AlertDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setImage(int imageId) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(imageId);
        // setView replaces any earlier view, so calling setImage twice keeps only the last image.
        setView(image);
    }

    public void setLeftButton(int textId, DialogInterface.OnClickListener listener) {
        // Calling this again replaces the earlier text and listener; with a null listener a click
        // still closes the dialog.
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
    }

    public void setRightButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
    }
}
