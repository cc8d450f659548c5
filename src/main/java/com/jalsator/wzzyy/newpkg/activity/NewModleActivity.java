/*
 * Lists text templates that are stored as JSON in shared preferences, inflating one row per entry
 * with a name, a collapsible body and a choose button. Choosing a row returns its body text to the
 * caller in the "text" extra with result code 102, then closes the screen. setupListeners reads
 * model, so initData must have parsed it first.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.newpkg.bean.NewModel;
import com.garvolin.mylibraryingithub.SpUtils;

public class NewModleActivity extends BaseActivity {

    private TextView titleView;
    private TextView sureView;
    private ImageView backView;

    private LinearLayout container;
    /**
     * Parsed in initData from the stored preference string. setupListeners assumes both the model
     * and its list are non-null.
     */
    private NewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivity(this);
        super.onCreate(savedInstanceState);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_modle;
    }

    @Override
    protected void initViews() {
        titleView=(TextView) findViewById(R.id.title_title);
        sureView=(TextView) findViewById(R.id.title_sure);
        backView=(ImageView) findViewById(R.id.title_back);
        container=(LinearLayout) findViewById(R.id.new_modle_layout);

        backView.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {
        sureView.setVisibility(View.INVISIBLE);
        titleView.setText("模版");

        for (int i = 0; i < model.getList().size(); i++) {
            // A new row is inflated for each entry. The lambdas below capture this row's own
            // views, so each button toggles or returns only its own text.
            LinearLayout layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_new_modle,null);
            TextView textTv=layout.findViewById(R.id.item_modle_text);
            TextView nameTv=layout.findViewById(R.id.item_modle_name);
            Button chooseBt=layout.findViewById(R.id.item_modle_choose);
            LinearLayout showLayout=layout.findViewById(R.id.item_modle_show);
            TextView showTv=layout.findViewById(R.id.item_modle_showtv);
            ImageView showIv=layout.findViewById(R.id.item_modle_showiv);

            nameTv.setText(model.getList().get(i).getCompletename());
            textTv.setText(model.getList().get(i).getVoicevalues());

            chooseBt.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("text", textTv.getText().toString());
                // 102 is the code the main screen checks before copying this text into its home
                // page.
                setResult(102, intent);
                closeActivity();
            });

            showLayout.setOnClickListener(v -> {
                // The current max-line count doubles as the expand state. Below 5 counts as
                // collapsed, so the text expands to 100 lines; otherwise it collapses back to 3.
                // This relies on the row layout starting the text below 5 lines.
                if (textTv.getMaxLines()<5){
                    textTv.setMaxLines(100);
                    showIv.setImageResource(R.mipmap.new_up);
                    showTv.setText("收起");
                }else {
                    textTv.setMaxLines(3);
                    showIv.setImageResource(R.mipmap.new_down);
                    showTv.setText("查看全文");
                }
            });

            container.addView(layout);
        }

    }

    @Override
    protected void initData() {

        String modelvalue=SpUtils.getInstance().getString(ApiUrls.modelsInfoKey);
        Gson gson=new Gson();
        model=gson.fromJson(modelvalue,NewModel.class);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.title_back:
                closeActivity();
                break;
        }
    }
}
