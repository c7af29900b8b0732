// Stand-in for the Gensee live SDK (com.gensee.*), which is not served. No real streaming: joining
// puts the player in a local in-memory room (one per domain and number). What a player sends
// (public chat, a question, the start or end of its broadcast) comes back to every player in the
// room, the sender included, through the same callbacks, posted on the main thread as a network
// SDK would. Surveys published in the room reach each of its players as its own copy; submitted
// votes are counted on the room's survey and recorded in the room.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Player {
	public interface OnPlayListener {
		void onJoin(boolean ok);
		void onVideoBegin();
		void onVideoEnd();
	}

	public interface OnChatListener {
		void onChatWithPublic(long userId, String senderName, String text, String rich);
	}

	public interface OnQaListener {
		void onQa(String questionId, String question, String questionOwner, String answerId, String answer,
				String answerOwner, int questionTime, int answerTime, long ownerId, boolean isCancel);
	}

	public interface OnVoteListener {
		void onVotePublish(VotePlayerGroup group);
		void onVotePublishResult(VotePlayerGroup group);
		void onVoteSubmitRet(int result);
	}

	/** One room: its players, who broadcasts, its surveys and the votes submitted. */
	public static class Room {
		final List<Player> players = new ArrayList<>();
		Player publisher;
		public final List<VotePlayerGroup> votes = new ArrayList<>();
		/** One line per submitted survey: "userId:surveyId:chosen option ids". */
		public final List<String> submits = new ArrayList<>();

		/** A presenter publishes a survey to the room. */
		public void publishVote(VotePlayerGroup group) {
			votes.add(group);
			for (Player p : new ArrayList<>(players))
				p.onVote(group);
		}

		/** A presenter publishes a survey's results. */
		public void publishVoteResult(VotePlayerGroup group) {
			group.setM_bPublishResult(true);
			for (Player p : new ArrayList<>(players))
				p.onVote(group);
		}

		public boolean isBroadcasting() {
			return publisher != null;
		}
	}

	private static final Map<String, Room> ROOMS = new HashMap<>();
	private static long lastId = 1000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private Room room;
	private UserInfo self;
	private GSVideoView videoView;
	private OnPlayListener playListener;
	private OnChatListener chatListener;
	private OnQaListener qaListener;
	private OnVoteListener voteListener;
	/** Each option of this player's survey copies, to the room's option its votes count on. */
	private final Map<VotePlayerAnswer, VotePlayerAnswer> counted = new HashMap<>();

	public static Room room(String domain, String number) {
		String key = domain + "/" + number;
		if (!ROOMS.containsKey(key))
			ROOMS.put(key, new Room());
		return ROOMS.get(key);
	}

	public void setGSVideoView(GSVideoView view) { videoView = view; }
	public void setOnChatListener(OnChatListener l) { chatListener = l; }
	public void setOnQaListener(OnQaListener l) { qaListener = l; }
	public void setOnVoteListener(OnVoteListener l) { voteListener = l; }

	/** Null until joined. */
	public UserInfo getSelfInfo() { return self; }

	/** Joins the room the param names; a param without a number is refused through onJoin(false). */
	public void join(Context context, InitParam param, OnPlayListener listener) {
		playListener = listener;
		final boolean ok = param != null && param.getNumber() != null && param.getNumber().length() > 0;
		if (ok) {
			self = new UserInfo(++lastId, param.getNickName());
			room = room(param.getDomain(), param.getNumber());
			room.players.add(this);
		}
		main.post(() -> { if (playListener != null) playListener.onJoin(ok); });
		if (!ok)
			return;
		if (room.isBroadcasting())
			onVideo(true);
		for (VotePlayerGroup g : room.votes)
			onVote(g);
	}

	/** Sends a public chat message to everyone in the room; false when not in a room. */
	public boolean chatWithPublic(final String text, final String rich) {
		if (room == null)
			return false;
		final UserInfo from = self;
		for (final Player p : room.players)
			p.main.post(() -> { if (p.chatListener != null) p.chatListener.onChatWithPublic(from.getUserId(), from.getName(), text, rich); });
		return true;
	}

	/** Asks a question in the room; false when not in a room. */
	public boolean question(final String question) {
		if (room == null)
			return false;
		final UserInfo from = self;
		final String id = "q" + (++lastId);
		final int time = (int) (System.currentTimeMillis() / 1000);
		for (final Player p : room.players)
			p.main.post(() -> {
				if (p.qaListener != null)
					p.qaListener.onQa(id, question, from.getName(), "", "", "", time, 0, from.getUserId(), false);
			});
		return true;
	}

	/** Submits the options chosen in this player's copy: counted on the room's options and recorded in the room. */
	public boolean voteSubmit(VotePlayerGroup group) {
		if (room == null || group == null)
			return false;
		StringBuilder chosen = new StringBuilder();
		for (VotePlayerQuestion q : group.getM_questions())
			for (VotePlayerAnswer a : q.getM_answers())
				if (a.isM_bChoose()) {
					counted.get(a).setM_nTotal(counted.get(a).getM_nTotal() + 1);
					chosen.append(chosen.length() == 0 ? "" : ",").append(a.getM_strId());
				}
		room.submits.add(self.getUserId() + ":" + group.getM_strId() + ":" + chosen);
		main.post(() -> { if (voteListener != null) voteListener.onVoteSubmitRet(0); });
		return true;
	}

	/** Starts or ends this player's broadcast; every player in the room sees the video begin or end. */
	public void publish(boolean on) {
		if (room == null)
			return;
		room.publisher = on ? this : null;
		for (Player p : new ArrayList<>(room.players))
			p.onVideo(on);
	}

	public void leave() {
		if (room == null)
			return;
		if (room.publisher == this)
			publish(false);
		room.players.remove(this);
		room = null;
	}

	private void onVideo(final boolean begin) {
		main.post(() -> {
			if (videoView != null)
				videoView.setPlaying(begin);
			if (playListener != null) {
				if (begin)
					playListener.onVideoBegin();
				else
					playListener.onVideoEnd();
			}
		});
	}

	private void onVote(VotePlayerGroup published) {
		final VotePlayerGroup group = copy(published);
		main.post(() -> {
			if (voteListener == null)
				return;
			if (group.isM_bPublishResult())
				voteListener.onVotePublishResult(group);
			else
				voteListener.onVotePublish(group);
		});
	}

	/** This player's own copy of a survey: nothing chosen, the room's counts so far. */
	private VotePlayerGroup copy(VotePlayerGroup g) {
		List<VotePlayerQuestion> questions = new ArrayList<>();
		for (VotePlayerQuestion q : g.getM_questions()) {
			List<VotePlayerAnswer> answers = new ArrayList<>();
			for (VotePlayerAnswer a : q.getM_answers()) {
				VotePlayerAnswer c = new VotePlayerAnswer(a.getM_strId(), a.getM_strText());
				c.setM_nTotal(a.getM_nTotal());
				counted.put(c, a);
				answers.add(c);
			}
			questions.add(new VotePlayerQuestion(q.getM_strId(), q.getM_strText(), q.isM_bMulti(), answers));
		}
		VotePlayerGroup c = new VotePlayerGroup(g.getM_strId(), g.getM_strText(), g.isM_bForce(), questions);
		c.setM_bPublishResult(g.isM_bPublishResult());
		return c;
	}
}
