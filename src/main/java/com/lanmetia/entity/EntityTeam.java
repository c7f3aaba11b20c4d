/*
 * Groups team records into 26 lists, one per capital letter from A to Z, each with its own getter
 * and setter. The setters replace a list wholesale and never merge it. The nested TeamInfomation
 * class carries each team's fields with empty-string defaults.
 */
package com.lanmetia.entity;

import java.util.ArrayList;

/**
 * 所有的战队相关数据，按首字母分组
 * 
 */
public class EntityTeam {
	/**
	 * A letter with no teams keeps a null list, not an empty one, unless a setter supplies one, so
	 * code walking all 26 letters must null-check each list.
	 */
	private ArrayList<TeamInfomation> A,B,C,D,E,F;
	private ArrayList<TeamInfomation> G,H,I,J,K,L;
	private ArrayList<TeamInfomation> M,N,O,P,Q,R;
	private ArrayList<TeamInfomation> S,T,U,V,W,X;
	private ArrayList<TeamInfomation> Y,Z;
	
	
	/**
	 * Getters return the stored list itself, so adding or removing items through the result
	 * changes this object.
	 */
	public ArrayList<TeamInfomation> getA() {
		return A;
	}
	/**
	 * Setters keep the given reference, not a copy, and passing null clears that letter's list.
	 */
	public void setA(ArrayList<TeamInfomation> list) {
		A = list;
	}
	public ArrayList<TeamInfomation> getB() {
		return B;
	}
	public void setB(ArrayList<TeamInfomation> list) {
		B = list;
	}
	public ArrayList<TeamInfomation> getC() {
		return C;
	}
	public void setC(ArrayList<TeamInfomation> list) {
		C = list;
	}
	public ArrayList<TeamInfomation> getD() {
		return D;
	}
	public void setD(ArrayList<TeamInfomation> list) {
		D = list;
	}
	public ArrayList<TeamInfomation> getE() {
		return E;
	}
	public void setE(ArrayList<TeamInfomation> list) {
		E = list;
	}
	public ArrayList<TeamInfomation> getF() {
		return F;
	}
	public void setF(ArrayList<TeamInfomation> list) {
		F = list;
	}
	public ArrayList<TeamInfomation> getG() {
		return G;
	}
	public void setG(ArrayList<TeamInfomation> list) {
		G = list;
	}
	public ArrayList<TeamInfomation> getH() {
		return H;
	}
	public void setH(ArrayList<TeamInfomation> list) {
		H = list;
	}
	public ArrayList<TeamInfomation> getI() {
		return I;
	}
	public void setI(ArrayList<TeamInfomation> list) {
		I = list;
	}
	public ArrayList<TeamInfomation> getJ() {
		return J;
	}
	public void setJ(ArrayList<TeamInfomation> list) {
		J = list;
	}
	public ArrayList<TeamInfomation> getK() {
		return K;
	}
	public void setK(ArrayList<TeamInfomation> list) {
		K = list;
	}
	public ArrayList<TeamInfomation> getL() {
		return L;
	}
	public void setL(ArrayList<TeamInfomation> list) {
		L = list;
	}
	public ArrayList<TeamInfomation> getM() {
		return M;
	}
	public void setM(ArrayList<TeamInfomation> list) {
		M = list;
	}
	public ArrayList<TeamInfomation> getN() {
		return N;
	}
	public void setN(ArrayList<TeamInfomation> list) {
		N = list;
	}
	public ArrayList<TeamInfomation> getO() {
		return O;
	}
	public void setO(ArrayList<TeamInfomation> list) {
		O = list;
	}
	public ArrayList<TeamInfomation> getP() {
		return P;
	}
	public void setP(ArrayList<TeamInfomation> list) {
		P = list;
	}
	public ArrayList<TeamInfomation> getQ() {
		return Q;
	}
	public void setQ(ArrayList<TeamInfomation> list) {
		Q = list;
	}
	public ArrayList<TeamInfomation> getR() {
		return R;
	}
	public void setR(ArrayList<TeamInfomation> list) {
		R = list;
	}
	public ArrayList<TeamInfomation> getS() {
		return S;
	}
	public void setS(ArrayList<TeamInfomation> list) {
		S = list;
	}
	public ArrayList<TeamInfomation> getT() {
		return T;
	}
	public void setT(ArrayList<TeamInfomation> list) {
		T = list;
	}
	public ArrayList<TeamInfomation> getU() {
		return U;
	}
	public void setU(ArrayList<TeamInfomation> list) {
		U = list;
	}
	public ArrayList<TeamInfomation> getV() {
		return V;
	}
	public void setV(ArrayList<TeamInfomation> list) {
		V = list;
	}
	public ArrayList<TeamInfomation> getW() {
		return W;
	}
	public void setW(ArrayList<TeamInfomation> list) {
		W = list;
	}
	public ArrayList<TeamInfomation> getX() {
		return X;
	}
	public void setX(ArrayList<TeamInfomation> list) {
		X = list;
	}
	public ArrayList<TeamInfomation> getY() {
		return Y;
	}
	public void setY(ArrayList<TeamInfomation> list) {
		Y = list;
	}
	public ArrayList<TeamInfomation> getZ() {
		return Z;
	}
	public void setZ(ArrayList<TeamInfomation> list) {
		Z = list;
	}



	/**
	 * Non-static inner class: each instance holds a hidden reference to an enclosing EntityTeam,
	 * so it must be created through one, e.g. team.new TeamInfomation().
	 */
	public class TeamInfomation {
		/**
		 * All string fields start as empty strings rather than null, so an unset field reads as
		 * ""; setters can still store null.
		 */
		private String teamId = "";
		private String logo = "";
		private String name = "";
		private String code = "";
		private String ensign = "";
		private String grade = "";
		/**
		 * letter is an independent string; nothing here ties it to the A to Z list that holds the
		 * record.
		 */
		private String letter = "";
		/**
		 * showTab is true for every new record, and only setShowTab changes it.
		 */
		private boolean showTab = true;
		
		public boolean isShowTab() {
			return showTab;
		}

		public void setShowTab(boolean showTab) {
			this.showTab = showTab;
		}

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public String getTeamId() {
			return teamId;
		}

		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getEnsign() {
			return ensign;
		}

		public void setEnsign(String ensign) {
			this.ensign = ensign;
		}

		public String getGrade() {
			return grade;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}
	}
}
