// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: a survey published in a room.
package com.gensee.vote;

import java.util.List;

public class VotePlayerGroup {
	private final String m_strId, m_strText;
	private final boolean m_bForce;
	private boolean m_bPublishResult;
	private final List<VotePlayerQuestion> m_questions;

	public VotePlayerGroup(String id, String text, boolean force, List<VotePlayerQuestion> questions) {
		m_strId = id;
		m_strText = text;
		m_bForce = force;
		m_questions = questions;
	}

	public String getM_strId() { return m_strId; }
	public String getM_strText() { return m_strText; }
	/** A forced survey must be answered before leaving it. */
	public boolean isM_bForce() { return m_bForce; }
	/** True once the results are published. */
	public boolean isM_bPublishResult() { return m_bPublishResult; }
	public void setM_bPublishResult(boolean publish) { m_bPublishResult = publish; }
	public List<VotePlayerQuestion> getM_questions() { return m_questions; }
}
