/*
 * Opens a local EPUB by unzipping it into the app cache, finding the package document through
 * META-INF/container.xml and loading the first spine item into the WebView. The XML is read with
 * regular expressions over the raw text, not with an XML parser. Any failure along the way lands
 * in initEvent's catch, which clears the title and shows a toast. The static epubImpl callback, if
 * set, runs when the screen is destroyed.
 */
package com.pelvolix.mlds.component.third.epub;

import android.webkit.WebView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 查看本地 epub：extra "path" 为文件路径。解压后在 WebView 中显示第一章
 */
public class EpubMainActivity extends SimpleActivity {
	/** 关闭时的回调，打开前赋值（可为 null） */
	public static EpubImpl epubImpl;

	public interface EpubImpl {
		void epubBack();
	}

	private WebView webView;

	@Override
	public int getLayout() {
		return R.layout.epub_activity_main;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.epubWebView);
	}

	@Override
	protected void initEvent() {
		TitleView title = (TitleView) findViewById(R.id.title_bar_layout);
		try {
			File dir = unzip(new File(getIntent().getStringExtra("path")));
			// The first full-path attribute in container.xml names the .opf package file, relative
			// to the unzip folder.
			String opfPath = find(read(new File(dir, "META-INF/container.xml")), "full-path=\"([^\"]+)\"");
			File opf = new File(dir, opfPath);
			String opfText = read(opf);
			// The first itemref gives the id of the first spine entry. Its manifest item is
			// matched with id before href, then with href before id, because attribute order can
			// vary. A null id or href throws in Pattern.quote or new File, which ends in the
			// catch.
			String first = find(opfText, "<itemref[^>]*idref=\"([^\"]+)\"");
			String href = find(opfText, "<item[^>]*id=\"" + Pattern.quote(first) + "\"[^>]*href=\"([^\"]+)\"");
			if (href == null) {
				href = find(opfText, "<item[^>]*href=\"([^\"]+)\"[^>]*id=\"" + Pattern.quote(first) + "\"");
			}
			String bookTitle = find(opfText, "<dc:title[^>]*>([^<]*)<");
			title.setTitleAndBackEvent(bookTitle == null ? "" : bookTitle);
			// The chapter href is relative to the .opf file's folder, so it is resolved against
			// that folder, not the unzip root.
			webView.loadUrl("file://" + new File(opf.getParentFile(), href).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			title.setTitleAndBackEvent("");
			ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
		}
	}

	/** 解压到缓存目录，返回解压目录 */
	private File unzip(File epub) throws Exception {
		// Each book unzips into a folder named after its file, so opening the same book again
		// rewrites the files it contains.
		File dir = new File(getCacheDir(), "epub/" + epub.getName());
		ZipFile zip = new ZipFile(epub);
		try {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				File out = new File(dir, entry.getName());
				// Entries whose canonical path doesn't start with the target folder's are skipped,
				// as are directory entries; folders are created only as files need them.
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath()) || entry.isDirectory()) {
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				FileOutputStream os = new FileOutputStream(out);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					os.write(buf, 0, n);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
		return dir;
	}

	private static String read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	@Override
	protected void onDestroy() {
		if (epubImpl != null) {
			epubImpl.epubBack();
		}
		super.onDestroy();
	}
}
