/*
 * Tap handler on a device card that opens SharePointListActivity. It passes the device's name, MAC
 * address, IP address and messaging account as extras and sets the n flag to false. Unlike
 * NasNeedsUpdateClickListener, it sends no "nasStatus" count.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetor.zdrive.SharePointListActivity;

/**
 * Open share point list.
 * 
 */
class SharePointShareClickListener implements View.OnClickListener {
    final NasItemCardHolder owner;

    SharePointShareClickListener(NasItemCardHolder nasItemCardHolder) {
        this.owner = nasItemCardHolder;
    }

    @Override
    public void onClick(View v) {
        String hostName = owner.item.getNasName();
        // Null MAC, IP and account values become empty strings. The host name is passed unchanged
        // and can be null.
        String macAddress = (owner.item.getMacAddress() != null) ? owner.item
                .getMacAddress() : "";
        String wanIp = (owner.item.getIpAddress() != null) ? owner.item.getIpAddress()
                : "";
        String xmppAccount = (owner.item.getXmppAccount() != null) ? owner.item
                .getXmppAccount() : "";
        Intent intent = new Intent(owner.activity, SharePointListActivity.class);
        Bundle extras = new Bundle();
        extras.putString(SharePointListActivity.k, hostName);
        extras.putString(SharePointListActivity.i, macAddress);
        extras.putString(SharePointListActivity.l, wanIp);
        extras.putString(SharePointListActivity.m, xmppAccount);
        extras.putBoolean(SharePointListActivity.n, false);
        intent.putExtras(extras);
        owner.activity.startActivity(intent);
    }
}
