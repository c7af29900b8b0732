// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: one option of a question.
package com.gensee.vote;

public class VotePlayerAnswer {
	private final String m_strId, m_strText;
	private boolean m_bChoose;
	private int m_nTotal;

	public VotePlayerAnswer(String id, String text) {
		m_strId = id;
		m_strText = text;
	}

	public String getM_strId() { return m_strId; }
	public String getM_strText() { return m_strText; }
	public boolean isM_bChoose() { return m_bChoose; }
	public void setM_bChoose(boolean choose) { m_bChoose = choose; }
	/** How many submitted votes chose this option. */
	public int getM_nTotal() { return m_nTotal; }
	public void setM_nTotal(int total) { m_nTotal = total; }
}
