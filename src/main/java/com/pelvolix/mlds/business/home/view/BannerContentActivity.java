/*
 * Shows a banner's title and body, read from the "title" and "info" intent extras, in two
 * TextViews. The body is HTML markup turned into styled text, and the back image closes the
 * screen.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.qdg.mlds.business.main.R;

public class BannerContentActivity extends SimpleActivity {

    private TextView titleView;      // 标题
    private TextView contentView;    // 内容

    @Override
    public int getLayout() {
        return R.layout.main_view_banner_textview_page;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.common_activity_title_textview);   // 标题
        contentView = (TextView) findViewById(R.id.contentView);
    }

    /**
     * Fills the views that initView looks up, so it has to run after initView.
     */
    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String info = bundle.getString("info");
        String title = bundle.getString("title");
        titleView.setText(title);
        // Html.fromHtml turns the markup into styled spans rather than a web page, so only the
        // tags a TextView supports keep their formatting.
        contentView.setText(Html.fromHtml(info));
        findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BannerContentActivity.this.finish();
            }
        });
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

}
