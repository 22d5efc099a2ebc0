/*
 * Base for dialogs: subclasses supply a layout and may override the theme, dim, width and
 * cancelable hooks. display() adds the dialog under its class name, onCreate applies the theme and
 * cancelability, onCreateView inflates the layout, and onStart sizes and dims the window once it
 * exists. The activity field is set in onAttach and cleared in onDetach.
 */
package app.ads.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog base: content from getLayoutId(), window theme from getThemeRes(), and the dim, width
 * and cancelable hooks applied to the window when it shows.
 */
public abstract class BaseDialog extends DialogFragment {

    /** The host activity while attached, else null. */
    protected Activity activity;

    protected abstract int getLayoutId();

    /** 0 keeps the default dialog theme. */
    protected int getThemeRes() {
        return 0;
    }

    protected boolean isDimBehind() {
        return true;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isDialogCancelable() {
        return true;
    }

    /**
     * Shows the dialog unless one of this class is already there; with the state saved (host
     * stopped) it is added allowing state loss, so it is there when the host comes back.
     */
    public void display(FragmentManager fragmentManager) {
        // The class name is the tag, so a manager holds at most one dialog of each subclass. A
        // second display() while the first is still there does nothing.
        String tag = getClass().getName();
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before DialogFragment builds the dialog. STYLE_NO_TITLE drops
        // the title bar, and a theme of 0 lets DialogFragment use its default.
        setStyle(STYLE_NO_TITLE, getThemeRes());
        // setCancelable covers the back key; onStart applies the same hook to touches outside the
        // dialog.
        setCancelable(isDialogCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment does not show a dialog, and the window can be null
        // as well. In either case the window is left as it is.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isDialogCancelable());
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the hook, which may be MATCH_PARENT, WRAP_CONTENT or a pixel value.
        // The height is always wrap content.
        params.width = getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The flag is set or cleared explicitly because the theme may already carry it. With the
        // defaults, a dim amount of 0.5 darkens the screen behind by half.
        if (isDimBehind()) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = getDimAmount();
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        // Attributes changed on the copy take effect only once handed back to the window.
        window.setAttributes(params);
    }
}
