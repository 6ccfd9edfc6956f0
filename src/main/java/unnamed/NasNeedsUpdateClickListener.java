/*
 * Tap handler for a card in the needs-update state. It packs the device's name, MAC address, IP
 * address and messaging account into extras, sets the n flag to true, passes the task's count
 * under "nasStatus", and opens SharePointListActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetor.zdrive.SharePointListActivity;

/**
 * Click update nas.
 * 
 */
class NasNeedsUpdateClickListener implements View.OnClickListener {
    final NasNeedsUpdateLayoutTask owner;
    final Device nasItem;

    NasNeedsUpdateClickListener(NasNeedsUpdateLayoutTask updateLayoutTask,
            Device nasItem) {
        this.owner = updateLayoutTask;
        this.nasItem = nasItem;
    }

    @Override
    public void onClick(View v) {
        String hostName = nasItem.getNasName();
        // Null MAC, IP and account values become empty strings. The host name is passed unchanged
        // and can be null.
        String macAddress = (nasItem.getMacAddress() != null) ? nasItem
                .getMacAddress() : "";
        String wanIp = (nasItem.getIpAddress() != null) ? nasItem.getIpAddress() : "";
        String xmppAccount = (nasItem.getXmppAccount() != null) ? nasItem
                .getXmppAccount() : "";
        Intent intent = new Intent(owner.activity, SharePointListActivity.class);
        Bundle extras = new Bundle();
        extras.putString(SharePointListActivity.k, hostName);
        extras.putString(SharePointListActivity.i, macAddress);
        extras.putString(SharePointListActivity.l, wanIp);
        extras.putString(SharePointListActivity.m, xmppAccount);
        extras.putBoolean(SharePointListActivity.n, true);
        extras.putInt("nasStatus", owner.nasCount);
        intent.putExtras(extras);
        owner.activity.startActivity(intent);
    }
}
