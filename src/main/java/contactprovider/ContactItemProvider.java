/*
 * The adapter picks a provider by getItemViewType. Subclasses override only that type and
 * openDetail, so layout, binding and the tap rule are shared by all three rows. mode is fixed per
 * instance and decides between dialling and opening a detail page.
 */
package contactprovider;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.mobile.MobileDetailFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;

import app.login.CallManager;

/**
 * A phone-contact row (item type 1) of the dial-pad search: name and number, the typed digits
 * marked in the number. A tap calls the number; in the directory search (mode not 0) it opens the
 * hit's detail. Its siblings show the other contact rows.
 */
public class ContactItemProvider extends BaseItemProvider<SortModel> {
    protected final int mode;

    public ContactItemProvider(int mode) {
        this.mode = mode;
    }

    /** The directory search's row; the mask does not change how it looks. */
    public ContactItemProvider(int mode, boolean addMask) {
        this(mode);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dial_contact;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SortModel item) {
        // A null number binds as empty text, and an empty name shows the number in its place.
        String number = item.getNumber() == null ? "" : item.getNumber();
        holder.setText(R.id.dial_contact_name, TextUtils.isEmpty(item.getName()) ? number : item.getName());
        SpannableString text = new SpannableString(number);
        int start = item.getHighlightedNumStart();
        int end = item.getHighlightedNumEnd();
        // The span is applied only for a range inside the number. For example, number 8001234 with
        // start 3 and end 6 colours 123. A start of -1, or an end past the length, leaves the
        // number plain.
        if (start >= 0 && end > start && end <= number.length()) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.dial_contact_number, text);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, SortModel item, int position) {
        // Any nonzero mode opens the subclass's detail page instead of dialling.
        if (mode != 0) {
            openDetail(view.getContext(), item);
        } else if (view.getContext() instanceof android.app.Activity) {
            CallManager.getInstance().callNumber((android.app.Activity) view.getContext(), item.getNumber(), item.getName());
        }
    }

    /** The phone contact's detail page. */
    protected void openDetail(Context context, SortModel item) {
        // The row's object must be a MobileContactModel or the cast throws.
        MobileDetailFragment.start(context, (MobileContactModel) item.getObject());
    }
}
