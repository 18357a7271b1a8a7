/*
 * Plain holder for a question entry with author name, question, answer and description strings,
 * each null until set through the four-argument constructor or a setter.
 */
package cysania;

public class AutoQuestionItem {
	private String mAuthorName = null;
	private String mQuestion = null;
	private String mAnswer = null;
	private String mDescr = null;
	
	public AutoQuestionItem() {
	}

	/**
	 * The arguments come in the order author, question, answer, description, and the assignment
	 * order here does not matter.
	 */
	public AutoQuestionItem(String author, String question, String answer, String desrc) {
		mAuthorName = author;
		mAnswer = answer;
		mQuestion = question;
		mDescr = desrc;
	}

	public void setDescription(String value) {
		mDescr = value;
	}

	public void setAuthorName(String value) {
		mAuthorName = value;
	}

	public void setAnswer(String value) {
		mAnswer = value;
	}

	public void setQuestion(String value) {
		mQuestion = value;
	}

	public String getDescription() {
		return mDescr;
	}

	public String getAuthorName() {
		return mAuthorName;
	}

	public String getAnswer() {
		return mAnswer;
	}

	public String getQuestion() {
		return mQuestion;
	}
}
