/*
 * Shows a local PDF as a scrolling list of page images. initEvent reads the MediaPlayBean from the
 * intent, sets the title, and opens the file with PdfRenderer. It then installs an adapter that
 * renders each page on demand into a fresh bitmap sized to the list width. onDestroy closes the
 * renderer and then calls the static pdfImpl callback if one was set.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.io.File;

/**
 * 查看本地 PDF（PdfRenderer 按页渲染）：extras 中 "serializeEntity" 为 MediaPlayBean，mideaUrl 为本地路径
 */
public class PDFActivity extends SimpleActivity {
	/** 关闭时的回调，打开前赋值（可为 null） */
	public static PdfImpl pdfImpl;

	public interface PdfImpl {
		void pdfBack();
	}

	private ListView listView;
	private PdfRenderer renderer;

	@Override
	public int getLayout() {
		return R.layout.media_activity_pdf;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.pdfList);
	}

	@Override
	protected void initEvent() {
		MediaPlayBean bean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(bean == null ? "" : bean.getMediaTitle());
		// Any error here, including a null bean or a missing file, is caught as Throwable; the
		// user sees a toast and no adapter is set.
		try {
			renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(bean.getMideaUrl()),
					ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (Throwable e) {
			// 无法打开（文件损坏，或运行环境没有 PDF 渲染）
			e.printStackTrace();
			ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
			return;
		}
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return renderer.getPageCount();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, but a new bitmap is created and rendered on every
				// call.
				ImageView img = convertView == null ? new ImageView(PDFActivity.this) : (ImageView) convertView;
				img.setAdjustViewBounds(true);
				img.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
				// PdfRenderer allows only one open page at a time, so the page is closed right
				// after rendering.
				PdfRenderer.Page page = renderer.openPage(position);
				// The width is the larger of the list width and the page width, so pages are never
				// scaled down, and the height keeps the aspect ratio, e.g. a 612x792 page in a
				// 1080-wide list gives 1080x1397.
				int width = Math.max(parent.getWidth(), page.getWidth());
				Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				// Rendering draws over the existing pixels, so the bitmap is filled white first;
				// otherwise blank areas would stay transparent.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				img.setImageBitmap(bitmap);
				return img;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// renderer stays null when opening failed.
		if (renderer != null) {
			renderer.close();
		}
		// Runs whether or not the PDF opened, and the static callback is left in place.
		if (pdfImpl != null) {
			pdfImpl.pdfBack();
		}
		super.onDestroy();
	}
}
