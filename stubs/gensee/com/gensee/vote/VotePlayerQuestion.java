// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: one question of a survey.
package com.gensee.vote;

import java.util.List;

public class VotePlayerQuestion {
	private final String m_strId, m_strText;
	private final boolean m_bMulti;
	private final List<VotePlayerAnswer> m_answers;

	public VotePlayerQuestion(String id, String text, boolean multi, List<VotePlayerAnswer> answers) {
		m_strId = id;
		m_strText = text;
		m_bMulti = multi;
		m_answers = answers;
	}

	public String getM_strId() { return m_strId; }
	public String getM_strText() { return m_strText; }
	/** True when several options may be chosen. */
	public boolean isM_bMulti() { return m_bMulti; }
	public List<VotePlayerAnswer> getM_answers() { return m_answers; }
}
