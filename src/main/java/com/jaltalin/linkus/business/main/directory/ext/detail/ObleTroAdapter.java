/*
 * Multi-type adapter for extension detail rows. It registers an extension row provider, which gets
 * the activity and the from-contact flag, and a tag row provider. Each row's provider is chosen
 * from its ObleTroModel's type, so one list can mix field rows and organization path rows.
 */
package com.jaltalin.linkus.business.main.directory.ext.detail;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jaltalin.linkus.model.ObleTroModel;

import java.util.List;

import obletro.ExtensionItemProvider;
import obletro.TagItemProvider;

public class ObleTroAdapter extends BaseProviderMultiAdapter<ObleTroModel> {
    public ObleTroAdapter(@Nullable List<ObleTroModel> data, Activity context, boolean fromContactFragment) {
        super(data);
        ExtensionItemProvider extensionItemProvider = new ExtensionItemProvider(context, fromContactFragment);
        TagItemProvider tagItemProvider = new TagItemProvider();
        addItemProvider((BaseItemProvider) extensionItemProvider);
        addItemProvider((BaseItemProvider) tagItemProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends ObleTroModel> data, int position) {
        // The item type comes straight from each model's getType, so the values given when the
        // models are built decide which provider draws each row.
        return data.get(position).getType();
    }
}
