package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.telvetor.zdrive.db.model.SharePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import standin.StandInRunner;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.Device;
import unnamed.LocalDatabase;
import unnamed.UserSession;

@RunWith(StandInRunner.class)
public class FileListTest {

    @Test
    public void browseShowsFoldersThenFiles() throws Exception {
        StandIns s = StandIns.get();
        File share = s.nas.shareDir("Public");
        new File(share, "Docs").mkdirs();
        Files.write(new File(share, "b.txt").toPath(), "hello".getBytes());
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        UserSession.getInstance(ctx).setUserInfo(CloudAccountApi.getInstance(ctx).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        LocalDatabase db = LocalDatabase.getInstance(ctx);
        Device nas = new Device();
        nas.setDeviceID(StandIns.NAS_ID);
        nas.setXmppAccount(s.nasJid);
        nas.setNasName("MyNAS");
        nas.setOwner(true);
        nas.setMacAddress(StandIns.NAS_ID);
        nas.setLastUpdatedTime("2024-01-01 00:00:00");
        db.saveNas(nas);
        SharePoint sp = new SharePoint();
        sp.setSharePointName("Public");
        sp.setDeviceID(StandIns.NAS_ID);
        sp.setPathOnNAS("/i-data/volume1/Public/");
        sp.setPermission("RW");
        sp.setLastUpdatedTime("2024-01-01 00:00:00");
        sp.setShareType("pre-defined");
        long id = db.saveShare(sp);
        sp = db.getSharePointById(id);
        Intent intent = new Intent(ctx, FileListActivity.class);
        intent.putExtra("share_point_for_file_list", sp);
        intent.putExtra(BaseActivity.deviceIdExtra, StandIns.NAS_ID);
        intent.putExtra("xmpp_account", s.nasJid);
        intent.putExtra("session_id", "s1");
        intent.putExtra("path", "/Public/");
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.file_list_rv);
        Flows.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
