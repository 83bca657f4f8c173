/*
 * Lets the user pick one DID from a list supplied by the caller and marks the DID number currently
 * in use. It returns the choice to the caller. The list travels as a serializable extra under
 * "data", and the current number under "did_number". On a tap the chosen DID's number, id, channel
 * and channel type are set as the result with RESULT_OK.
 */
package com.jaltalin.linkus.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityDidListBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.message.vo.DidVo;

import java.util.ArrayList;
import java.util.List;

public class DidListActivity extends ToolBarBindingActivity<ActivityDidListBinding> {
    private DidListAdapter adapter;

    /**
     * The cast needs the caller's list to be an ArrayList, or it throws ClassCastException. DidVo
     * must be Serializable for putExtra to accept it.
     */
    public static void start(Activity activity, String didNumber, List<DidVo> didList) {
        Intent intent = new Intent();
        intent.putExtra("did_number", didNumber);
        intent.putExtra("data", (ArrayList<DidVo>) didList);
        intent.setClass(activity, DidListActivity.class);
        // Callers match request code 100009 to read the result extras.
        activity.startActivityForResult(intent, 100009);
    }

    @Override
    public ActivityDidListBinding createBinding() {
        return ActivityDidListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.did_list_title);
        String didNumber = getIntent().getStringExtra("did_number");
        // Reads back the same list sent by start; it arrives as a deserialized copy.
        ArrayList<DidVo> list = (ArrayList<DidVo>) getIntent().getSerializableExtra("data");
        adapter = new DidListAdapter(list, didNumber);
        ((ActivityDidListBinding) getBinding()).rvDidList.setAdapter(adapter);
        setEmptyStateViewResId(R.mipmap.ic_empty_state, R.string.no_data_found);
        adapter.setOnItemClickListener((adapter, view, position) -> onDidItemClick(adapter, view, position));
    }

    private void onDidItemClick(BaseQuickAdapter adapter, View view, int position) {
        DidVo data = (DidVo) this.adapter.getData().get(position);
        Intent intent = new Intent();
        // The result keys are did_number, did_id, channel and type, taken from the tapped DidVo by
        // its index in the adapter data.
        intent.putExtra("did_number", data.getDid_number());
        intent.putExtra("did_id", data.getId());
        intent.putExtra("channel", data.getOmnichannel());
        intent.putExtra("type", data.getOmnichannel_type());
        setResult(RESULT_OK, intent);
        finish();
    }
}
