/*
 * Chooses the computer's reply on a five-in-a-row grid. getPoint records the opponent's stone as 1
 * in maps. countNumAndValue then scores every empty cell twice: once as if the computer (stone 2)
 * played there, and once as if the opponent did. Each score is summed over four line directions
 * using checkNum and getValue. searchMax picks the top cell from each score grid, and getPoint
 * either takes its own best cell or blocks the opponent's, writing 2 into maps. reset clears the
 * stones for a new game while keeping the board size.
 */
package teltano.coffee.five.util;

public class ChessAI {
	private int row;
	private int col;
	/**
	 * Board cells: 0 is empty, 1 is an opponent stone and 2 is a computer stone.
	 */
	private int[][] maps;
	/**
	 * Per-cell attack score for the computer, rebuilt on every move; occupied cells stay 0.
	 */
	private int[][] ai;
	/**
	 * Per-cell score for an opponent stone at each empty cell, used to decide where to block.
	 */
	private int[][] me;
	/**
	 * Scores are named num_N_E, where N is the stones in a line and E is its open ends (1 or 2); a
	 * line of five or more scores num_5 whatever its ends.
	 */
	private final int num_1_1 = 1;
	private final int num_1_2 = 2;
	private final int num_2_1 = 3;
	private final int num_2_2 = 4;
	private final int num_3_1 = 8;
	private final int num_3_2 = 20;
	private final int num_4_1 = 25;
	private final int num_4_2 = 500;
	private final int num_5 = 10000;
	
	/**
	 * 初始化
	 */
	public ChessAI(int row,int col){
		this.row = row;
		this.col = col;
		init();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		maps = new int[row][col];
		ai = new int[row][col];
		me = new int[row][col];
	}
	
	/**
	 * 重置位置
	 */
	public void reset(){
		maps = new int[row][col];
	}
	
	/**
	 * 获取坐标点
	 */
	public int[] getPoint(int rows,int cols){
		int[] p_ai;
		int[] p_me;
		
		// rows and cols must lie inside the board or the array access throws; an occupied cell is
		// overwritten.
		maps[rows][cols] = 1;
		countNumAndValue();
		p_ai = searchMax(1);
		p_me = searchMax(2);
		// Blocks only when the opponent's best score is strictly higher and the computer's best
		// does not exceed num_5, so ties go to attacking; e.g. computer best 20 against opponent
		// best 500 means block.
		if(p_ai[2]<=num_5 && p_ai[2]<p_me[2]){
			maps[p_me[0]][p_me[1]] = 2;
		}else{
			maps[p_ai[0]][p_ai[1]] = 2;
			p_me = p_ai;
		}
		// Returns {row, col, score} of the cell just taken.
		return p_me;
	}

	/**
	 * 查找获取最大值
	 */
	private int[] searchMax(int type){
		// Strict > keeps the first highest cell in row-major order; if no cell scores above 0, the
		// result stays {0,0,0}.
		int maxValue = 0;
		int[] p = new int[3];
		for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
				if(type==1){
					if(ai[i][j]>maxValue){
						p[0] = i;
						p[1] = j;
						p[2] = ai[i][j];
						maxValue = ai[i][j];
					}
				}else{
					if(me[i][j]>maxValue){
						p[0] = i;
						p[1] = j;
						p[2] = me[i][j];
						maxValue = me[i][j];
					}
				}
			}
		}
		return p;
	}
	
	/**
	 * 计算连子分数
	 */
	private void countNumAndValue(){
		int[] temp;
		// Fresh grids, so cells that became occupied drop back to 0.
		ai = new int[row][col];
		me = new int[row][col];
		for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
				if(maps[i][j]==0){
					//ai
					temp = checkNum(i,j,1,2);
					ai[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,2,2);
					ai[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,3,2);
					ai[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,4,2);
					ai[i][j] += getValue(temp[0],temp[1]);
					//me
					temp = checkNum(i,j,1,1);
					me[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,2,1);
					me[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,3,1);
					me[i][j] += getValue(temp[0],temp[1]);
					temp = checkNum(i,j,4,1);
					me[i][j] += getValue(temp[0],temp[1]);
					
				}
			}
		}		
	}
	
	/**
	 * 获取分数
	 */
	private int getValue(int num,int type){
		// A line with no open end scores only once it reaches five.
		int value = 0;
		if(type==1){
			switch(num){
			case 1:
				value = num_1_1;
				break;
			case 2:
				value = num_2_1;
				break;
			case 3:
				value = num_3_1;
				break;
			case 4:
				value = num_4_1;
				break;
			default:
				value = num_5;
				break;
			}
		}else if(type==2){
			switch(num){
			case 1:
				value = num_1_2;
				break;
			case 2:
				value = num_2_2;
				break;
			case 3:
				value = num_3_2;
				break;
			case 4:
				value = num_4_2;
				break;
			default:
				value = num_5;
				break;
			}
		}else{
			if(num>=5){
				value = num_5;
			}
		}
		return value;
	}
	
	/**
	 * 连子分析
	 */
	private int[] checkNum(int row,int col,int type,int value){
		// num[0] starts at 1 for the trial stone on this cell; num[1] counts open ends, from 0 to
		// 2.
		int[] num = new int[2];
		num[0]=1;
		int tempRow;
		int tempCol;
		if(type==1){
			// Bounds use this.col because the parameters shadow the fields. The first non-matching
			// cell counts as an open end only if it is empty; e.g. _ X X [here] X _ gives {4,2}.
			for(tempCol=col+1;tempCol<this.col && value==maps[row][tempCol];tempCol++){
				num[0]++;
			}
			if(tempCol<this.col && maps[row][tempCol]==0){
				num[1]++;
			}
			for(tempCol=col-1;tempCol>=0 && value==maps[row][tempCol];tempCol--){
				num[0]++;
			}
			if(tempCol>=0 && maps[row][tempCol]==0){
				num[1]++;
			}
		}
		
		if(type==2){
			for(tempRow=row+1;tempRow<this.row && value==maps[tempRow][col];tempRow++){
				num[0]++;
			}
			if(tempRow<this.row && maps[tempRow][col]==0){
				num[1]++;
			}
			for(tempRow=row-1;tempRow>=0 && value==maps[tempRow][col];tempRow--){
				num[0]++;
			}
			if(tempRow>=0 && maps[tempRow][col]==0){
				num[1]++;
			}
		}
		
		if(type==3){
			for(tempRow=row+1,tempCol=col+1;tempCol<this.col && tempRow<this.row && value==maps[tempRow][tempCol];tempRow++,tempCol++){
				num[0]++;
			}
			if(tempCol<this.col && tempRow<this.row && maps[tempRow][tempCol]==0){
				num[1]++;
			}
			for(tempRow=row-1,tempCol=col-1;tempCol>=0 && tempRow>=0 && value==maps[tempRow][tempCol];tempRow--,tempCol--){
				num[0]++;
			}
			if(tempCol>=0 && tempRow>=0 && maps[tempRow][tempCol]==0){
				num[1]++;
			}
		}
				
		if(type==4){
			for(tempRow=row+1,tempCol=col-1;tempCol>=0 && tempRow<this.row && value==maps[tempRow][tempCol];tempRow++,tempCol--){
				num[0]++;
			}
			if(tempCol>=0 && tempRow<this.row && maps[tempRow][tempCol]==0){
				num[1]++;
			}
			
			for(tempRow=row-1,tempCol=col+1;tempCol<this.col && tempRow>=0 && value==maps[tempRow][tempCol];tempRow--,tempCol++){
				num[0]++;
			}
			if(tempCol<this.col&& tempRow>=0 && maps[tempRow][tempCol]==0){
				num[1]++;
			}
		}
		
		return num;
	}
}
