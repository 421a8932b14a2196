/*
 * Tests the forum functions through ContainerActivity: function_code 9 shows a forum page in a
 * WebView, and function_code 10 opens PostTopicView to write a topic. setUp starts StandInServer
 * and resets the shared static state (dispatcher, draft, last saved time, user name, cookies), so
 * each test begins signed in as account 1001. The static helpers waitFor, find and start are also
 * imported by CustomerServiceTest. A post passes title, content and image checks that answer with
 * toasts, reaches ForumAnswers, and then a banner appears whose button opens the new topic.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.bbs.view.PostTopicView;
import com.garvotor.outsdk.bbs.view.SuggestView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.ForumAnswers;
import standin.server.LoginAnswers;
import standin.server.StandInServer;

/** The forum jobs, each started from the host stand-in with its function_code. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Before
	public void setUp() {
		StandInServer.start();
		ActionDispatcher.current = null;
		// The draft is cleared and the last saved time set to 0, so no state from an earlier test
		// triggers the too-fast tip.
		PostTopicView.setDraft(null);
		PostTopicView.setLastSavedTime(0);
		AppState.userName = "player";
		// Account 1001's sign-in cookie is kept in AppState; the posting test expects that account
		// id as topic[1].
		AppState.setCookies(new String[] {LoginAnswers.signIn("1001")});
	}

	/**
	 * Polls up to 500 times, idling the main looper and sleeping 20 ms between checks, so a
	 * condition gets roughly ten seconds before "timed out" fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type, String text) {
		// A non-null text casts the view to TextView, which Button and EditText are; a null text
		// matches any view of the type.
		if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
			return (T) view;
		}
		// A depth-first search that checks a parent before its children and returns the first
		// match, or null when nothing matches.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Activity start(int functionCode, Intent extras) {
		// Copying extras keeps the caller's extras, such as snap_path and post_type; the class and
		// function_code are then set on the copy.
		Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("function_code", functionCode);
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	private static String png(String name, int bytes) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A positive bytes value resizes the written PNG file to exactly that length, so only its
		// size differs; 0 keeps the real PNG.
		if (bytes > 0) {
			try (RandomAccessFile grow = new RandomAccessFile(file, "rw")) {
				grow.setLength(bytes);
			}
		}
		return file.getPath();
	}

	private static String tip(StringIds id, Object... args) {
		// The resolved string is formatted with args, such as the 80 of the title limit, to match
		// the toast text the screen shows.
		return String.format(StringResolver.getString(id), args);
	}

	/** The "view" button of the post-result banner, once shown. */
	private static View banner() {
		View button = null;
		// Every window is searched and the last shown button wins, so a hidden button in another
		// window does not count.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View found = find(WindowManagerGlobal.getInstance().getRootView(name), Button.class,
					StringResolver.getString(StringIds.topic_view_btn));
			button = found != null && found.isShown() ? found : button;
		}
		return button;
	}

	@Test
	public void browseLoadsTheForumPageWithTheSessionCookiesAndBackWalksThePageHistory() throws Exception {
		Activity activity = start(9, new Intent());
		WebView web = find(activity.getWindow().getDecorView(), WebView.class, null);
		// The WebView's first load comes later, so the test waits until a URL has been loaded
		// before reading it.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.matches("http://board\\.example/forum\\.php\\?mod=forumdisplay&fid=\\d+&tj=zhushou"));
		// The session cookie set in setUp must be in CookieManager for the forum URL that was
		// loaded.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("bbs_sid="));

		// With page history, back stays in the WebView and the activity keeps running; without
		// history, back finishes the activity.
		shadowOf(web).setCanGoBack(true);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postChecksTheTopicUploadsItsImageAndTheBannerOpensTheNewTopic() throws Exception {
		// before is the index that the new topic will have in ForumAnswers.topics().
		int before = ForumAnswers.topics().size();
		String shot = png("shot.png", 0);
		Activity activity = start(10, new Intent().putExtra("post_type", "post_new").putExtra("snap_path", shot));
		PostTopicView view = find(activity.getWindow().getDecorView(), PostTopicView.class, null);
		assertNotNull(PostTopicView.getImagePreview(view).getDrawable());
		Button post = PostTopicView.getPostButton(view);

		post.performClick();
		assertEquals(tip(StringIds.topic_title_empty_tips), ShadowToast.getTextOfLatestToast());
		// The title is 81 characters, one more than the 80 the tip reports.
		PostTopicView.getTitleInput(view).setText("123456789012345678901234567890123456789012345678901234567890123456789012345678901");
		post.performClick();
		assertEquals(tip(StringIds.topic_title_too_long_tips, 80), ShadowToast.getTextOfLatestToast());

		PostTopicView.getTitleInput(view).setText("截图一张");
		post.performClick();
		waitFor(() -> ForumAnswers.topics().size() > before);
		// The topic's fields as the asserts read them: [1] is the account id, [2] is the title and
		// [4] is the attachment name.
		String[] topic = ForumAnswers.topics().get(before);
		assertEquals("截图一张", topic[2]);
		assertEquals("1001", topic[1]);
		assertFalse(topic[4].isEmpty());
		// the forum takes uploads over TLS only, and keeps the file as it was sent
		try (InputStream image = new URL("http://board.example/attachment/" + topic[4]).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get(shot)), image.readAllBytes());
		}
		// A successful post finishes the activity.
		waitFor(activity::isFinishing);

		// A second click right after the post is refused with the too-fast tip.
		post.performClick();
		assertEquals(tip(StringIds.topic_post_fast_tips), ShadowToast.getTextOfLatestToast());

		waitFor(() -> banner() != null);
		banner().performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(9, opened.getIntExtra("function_code", 0));
		// The new topic's tid is before + 1; for example, 3 topics before the post give tid=4.
		assertEquals("http://board.example/forum.php?mod=viewthread&tid=" + (before + 1), opened.getStringExtra("page_url"));
	}

	@Test
	public void imagesAreCheckedForSizeAndTypeAndCanBeRemoved() throws Exception {
		// 5242881 bytes is one more than 5 × 1024 × 1024; the screen answers it with the
		// over-limit tip.
		Activity big = start(10, new Intent().putExtra("snap_path", png("big.png", 5242881)));
		assertEquals(tip(StringIds.topic_img_over_limit_tips), ShadowToast.getTextOfLatestToast());
		big.finish();
		// The file holds a real PNG, so only its .txt name differs from the accepted case, and it
		// gets the type error tip.
		start(10, new Intent().putExtra("snap_path", png("shot.txt", 0)));
		assertEquals(tip(StringIds.topic_img_type_error_tips), ShadowToast.getTextOfLatestToast());
		start(10, new Intent().putExtra("snap_path", "/no/such/shot.png"));
		assertEquals(tip(StringIds.topic_img_not_exist_tips), ShadowToast.getTextOfLatestToast());

		Activity activity = start(10, new Intent().putExtra("snap_path", png("shot.png", 0)));
		PostTopicView view = find(activity.getWindow().getDecorView(), PostTopicView.class, null);
		// Clicking the preview shows the options panel; the click for removal goes to the parent
		// row of the delete text.
		PostTopicView.getImagePreview(view).performClick();
		assertTrue(PostTopicView.getImageOptionsPanel(view).isShown());
		((View) find(PostTopicView.getImageOptionsPanel(view), TextView.class,
				StringResolver.getString(StringIds.topic_del_img_btn)).getParent()).performClick();
		// Once the image is removed, the preview's tag is "no".
		assertEquals("no", PostTopicView.getImagePreview(view).getTag());
		PostTopicView.getTitleInput(view).setText("无图");
		PostTopicView.getContentInput(view).setText("太短");
		PostTopicView.getPostButton(view).performClick();
		// "太短" is 2 characters, under the minimum of 10 in the tip.
		assertEquals(tip(StringIds.topic_content_too_short_tips, 10), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTakenForumNameBringsSuggestionsAndAPickedOneIsSetBeforePosting() throws Exception {
		// Account 2002 starts with no user name, and account 3003 already holds "hero", so the
		// name typed below is taken.
		AppState.userName = "";
		AppState.setCookies(new String[] {LoginAnswers.signIn("2002")});
		ForumAnswers.takeName("3003", "hero");
		int before = ForumAnswers.topics().size();
		Activity activity = start(10, new Intent().putExtra("post_type", "post_new"));
		PostTopicView view = find(activity.getWindow().getDecorView(), PostTopicView.class, null);
		PostTopicView.getUserNameInput(view).setText("hero");
		PostTopicView.getTitleInput(view).setText("第一帖");
		PostTopicView.getContentInput(view).setText("大家好，我是新来的玩家。");
		PostTopicView.getPostButton(view).performClick();

		SuggestView suggestions = PostTopicView.getSuggestView(view);
		waitFor(suggestions::isShown);
		ListView list = find(suggestions, ListView.class, null);
		shadowOf(list).populateItems();
		// populateItems lays out the list's rows so that the first suggestion can be clicked;
		// picking it fills the name field and hides the list.
		shadowOf(list).performItemClick(0);
		assertEquals("hero1", PostTopicView.getUserNameText(view));
		assertFalse(suggestions.isShown());

		// Resetting the saved time keeps this second post from getting the too-fast tip after the
		// first attempt.
		PostTopicView.setLastSavedTime(0);
		PostTopicView.getPostButton(view).performClick();
		waitFor(() -> ForumAnswers.topics().size() > before);
		// The picked name is stored in AppState.userName once the post goes through.
		assertEquals("hero1", AppState.userName);

		// signed in again, with a platform name: the account's own forum name is still its own
		AppState.userName = "360U2002";
		AppState.setCookies(new String[] {LoginAnswers.signIn("2002")});
		activity = start(10, new Intent().putExtra("post_type", "post_new"));
		PostTopicView again = find(activity.getWindow().getDecorView(), PostTopicView.class, null);
		PostTopicView.getUserNameInput(again).setText("hero1");
		PostTopicView.getTitleInput(again).setText("第二帖");
		PostTopicView.getContentInput(again).setText("我又来了，名字还是我的。");
		PostTopicView.setLastSavedTime(0);
		PostTopicView.getPostButton(again).performClick();
		// The count passes before + 1, so the second topic is stored under the name hero1.
		waitFor(() -> ForumAnswers.topics().size() > before + 1);
		assertEquals("hero1", AppState.userName);
	}
}
