/*
 * Walks the customer service screen (function_code 12) from end to end against StandInServer. It
 * covers an FAQ entry whose answer shows on click, and feedback that rejects an empty message and
 * is then sent twelve times. It then pages the "my questions" list, which loads ten threads at a
 * time, and opens a thread holding a server reply with a PNG attachment. Finally it opens that
 * image in an attachment view. Each network step ends in waitFor, which idles the main looper
 * until the screen shows the answer; static accessors such as MyQuestionsLayout.getThreads read
 * the data the views have loaded.
 */
package com.garvotor.outsdk;

import static com.garvotor.outsdk.ForumTest.find;
import static com.garvotor.outsdk.ForumTest.start;
import static com.garvotor.outsdk.ForumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.cservice.AutoLoadListView;
import com.garvotor.outsdk.cservice.CServiceMainLayout;
import com.garvotor.outsdk.cservice.FeedBackLayout;
import com.garvotor.outsdk.cservice.MessageFlow;
import com.garvotor.outsdk.cservice.MyQuestionsLayout;
import com.garvotor.outsdk.cservice.ViewAttachmentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import standin.server.ServiceAnswers;
import standin.server.StandInServer;

/** Customer service, started from the host stand-in with function_code 12. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	@Test
	public void faqFeedbackMyQuestionsAndAThreadWithItsRepliesAndImage() throws Exception {
		StandInServer.start();
		AppState.userId = "u42";
		ServiceAnswers.addFaq("怎样找回密码？", "在登录页点“找回密码”。");
		Activity activity = start(12, new Intent());
		View screen = activity.getWindow().getDecorView();

		waitFor(() -> find(screen, TextView.class, "怎样找回密码？") != null);
		TextView answer = find(screen, TextView.class, "在登录页点“找回密码”。");
		// The answer starts hidden, and a click on its parent row reveals it.
		assertTrue(answer.getVisibility() != View.VISIBLE);
		((View) answer.getParent()).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());

		find(screen, TextView.class, "意见反馈").performClick();
		FeedBackLayout feedback = find(screen, FeedBackLayout.class, null);
		Button send = find(feedback, Button.class, "发送");
		// An empty box is refused with the "too simple" toast before any request is made.
		send.performClick();
		assertEquals("描述太简单了，再多说两句吧！", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 12; i++) {
			find(feedback, EditText.class, null).setText("第" + i + "个问题");
			send.performClick();
			// Send is clicked twice for each message, yet twelve threads come back in total, so
			// the second click does not create a duplicate.
			send.performClick();
			waitFor(() -> find(feedback, EditText.class, null).length() == 0);
		}
		assertEquals("提交成功，我们将尽快处理您的反馈!", ShadowToast.getTextOfLatestToast());

		find(screen, TextView.class, "我的问题").performClick();
		MyQuestionsLayout questions = find(screen, MyQuestionsLayout.class, null);
		waitFor(() -> MyQuestionsLayout.getThreads(questions) != null);
		// The first page holds 10 of the 12 threads, newest first, so thread 0 is the twelfth
		// message.
		assertEquals(10, MyQuestionsLayout.getThreads(questions).length);
		assertEquals("第12个问题", MyQuestionsLayout.getThreads(questions)[0].content);
		AutoLoadListView list = MyQuestionsLayout.getListView(questions);
		// onLoadPrevious fetches the older page; the list grows to 12 and the first message ends
		// up last, at index 11.
		AutoLoadListView.getLoadListener(list).onLoadPrevious();
		waitFor(() -> MyQuestionsLayout.getThreads(questions).length == 12);
		assertEquals("第1个问题", MyQuestionsLayout.getThreads(questions)[11].content);

		ByteArrayOutputStream image = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
		// An 8x8 PNG is compressed into bytes and added on the server as a reply to the newest
		// thread.
		ServiceAnswers.reply(MyQuestionsLayout.getThreads(questions)[0].id, "请看截图。", image.toByteArray());
		// onLoadNext reloads from the start, so the count drops back to 10, and the top thread's
		// status is then expected to be 2.
		AutoLoadListView.getLoadListener(list).onLoadNext();
		waitFor(() -> MyQuestionsLayout.getThreads(questions).length == 10);
		assertEquals(2, MyQuestionsLayout.getThreads(questions)[0].status);
		// Position 1 of the list is clicked to open the top thread.
		list.performItemClick(null, 1, 0);

		waitFor(() -> find(screen, MessageFlow.class, null) != null);
		MessageFlow flow = find(screen, MessageFlow.class, null);
		// The thread is expected to hold two messages, the question and the reply, before the
		// reply's text is checked.
		waitFor(() -> MessageFlow.getThreads(flow) != null && MessageFlow.getThreads(flow).length == 2);
		FeedbackItem reply = MessageFlow.getThreads(flow)[1];
		assertEquals("请看截图。", reply.content);
		MessageFlow.getInputBox(flow).setText("收到，谢谢！");
		find(flow, Button.class, StringResolver.getString(StringIds.cservice_btn_send)).performClick();
		// Sending appends the typed message as the third entry once the server has answered.
		waitFor(() -> MessageFlow.getThreads(flow).length == 3);
		assertEquals("收到，谢谢！", MessageFlow.getThreads(flow)[2].content);

		// Clicking item 2 of the flow list is expected to open ViewAttachmentLayout; the wait ends
		// only once the downloaded image has been set as its drawable.
		MessageFlow.getListView(flow).performItemClick(null, 2, 0);
		waitFor(() -> find(screen, ViewAttachmentLayout.class, null) != null);
		ViewAttachmentLayout attachment = find(screen, ViewAttachmentLayout.class, null);
		waitFor(() -> ViewAttachmentLayout.getImageView(attachment).getDrawable() != null);
	}
}
