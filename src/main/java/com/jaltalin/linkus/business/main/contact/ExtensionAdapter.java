/*
 * Adapter for the extension list, which mixes alphabet section rows (AlphaListItem) with extension
 * rows. It registers a header provider and an extension item provider, and reports taps on the
 * call button as child clicks.
 */
package com.jaltalin.linkus.business.main.contact;

import com.chad.library.adapter.base.e.c.b_2;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.contact.provider.ExtensionItemProvider;
import com.jaltalin.linkus.business.main.contact.provider.SortHeaderProvider;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
* 公司分机列表adapter
*/
public class ExtensionAdapter extends SortAdapter {

	public ExtensionAdapter(int layoutResId) {
		addSortProvider(new SortHeaderProvider());
		addContentProvider(new ExtensionItemProvider(layoutResId));
		addChildClickViewIds(R.id.tv_call);
	}

	@Override
	public boolean isFloaterView(int position) {
		// A position floats only when it is in range, no empty view is shown and its item is an
		// AlphaListItem. getFloaterType and getItemType both map AlphaListItem to 0 and everything
		// else to 1.
		if (position >= getItemCount() || hasEmptyView() || position < 0) {
			return false;
		} else {
			b_2 item = getItem(position);
			return (item instanceof AlphaListItem);
		}
	}

	@Override
	public int getFloaterType(int position) {
		b_2 item = getItem(position);
		return item instanceof AlphaListItem ? 0 : 1;
	}

	@Override
	protected int getItemType(@NotNull List<? extends b_2> list, int position) {
		b_2 item = list.get(position);
		return item instanceof AlphaListItem ? 0 : 1;
	}
}
