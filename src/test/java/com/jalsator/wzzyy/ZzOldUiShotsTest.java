package com.jalsator.wzzyy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalsator.wzzyy.fragment.MineFragment;
import com.jalsator.wzzyy.fragment.mine.LoginFragment;
import com.jalsator.wzzyy.fragment.AnchorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzOldUiShotsTest extends OldUi {
    static void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        Bitmap b = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream s = new FileOutputStream(new File("/tmp/shot-" + name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, s); }
    }
    @Test
    public void shots() throws Exception {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        save(g, "guide");
        main();
        Thread.sleep(1500); idle();
        save(main, "home");
        click(main.findViewById(R.id.rb_voice_teach));
        AnchorFragment a = shown(AnchorFragment.class);
        Thread.sleep(1500); idle();
        ((android.widget.ExpandableListView) view(a, R.id.anchor_list)).expandGroup(0);
        Thread.sleep(500); idle();
        save(main, "anchor");
        click(main.findViewById(R.id.rb_welfare));
        Thread.sleep(1500); idle();
        save(main, "community");
        MineFragment m = mineTab();
        save(main, "mine");
        click(view(m, R.id.sign_tv));
        shown(LoginFragment.class);
        save(main, "login");
    }
}
