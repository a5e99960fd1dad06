/*
 * Holds one row of a major selection result: a row id, a major id and name, a school name, and
 * three further values for average, ranking and precedence. All values are Strings, and the class
 * only stores and returns them.
 */
package com.zenratro.examination.bean;

public class Major_Line_Select_Bean {
	private String id;
	private String MajorId;
	private String MajorName;
	private String SchoolName;
	/**
	 * Average, ranking and precedence are stored as text, so any numeric comparison needs parsing
	 * first.
	 */
	private String AverageNum;
	private String Ranking;
	private String Precedence;

	/**
	 * Only id is written through this because it is the only field whose parameter shares its
	 * exact name; the capitalised fields differ from their lower-case parameters, so plain
	 * assignment reaches the field.
	 */
	public Major_Line_Select_Bean(String id, String majorId, String majorName,
			String schoolName, String averageNum, String ranking,
			String precedence) {
		super();
		this.id = id;
		MajorId = majorId;
		MajorName = majorName;
		SchoolName = schoolName;
		AverageNum = averageNum;
		Ranking = ranking;
		Precedence = precedence;
	}

	/**
	 * Leaves all seven fields null until their setters run.
	 */
	public Major_Line_Select_Bean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMajorId() {
		return MajorId;
	}

	public void setMajorId(String majorId) {
		MajorId = majorId;
	}

	public String getMajorName() {
		return MajorName;
	}

	public void setMajorName(String majorName) {
		MajorName = majorName;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getAverageNum() {
		return AverageNum;
	}

	public void setAverageNum(String averageNum) {
		AverageNum = averageNum;
	}

	public String getRanking() {
		return Ranking;
	}

	public void setRanking(String ranking) {
		Ranking = ranking;
	}

	public String getPrecedence() {
		return Precedence;
	}

	public void setPrecedence(String precedence) {
		Precedence = precedence;
	}

}
