/*
 * Runs a five-in-a-row board game on a SurfaceView. Touches start a game, undo a move, toggle
 * music or place stones. A separate Tutorial thread repaints the whole view from the shared board
 * array, pausing 300 ms between frames. The layout, the touch boxes and the board size all depend
 * on the exact screen width passed in: 240, 320 or 480 gives a 10, 12 or 14 square board. In
 * two-player mode (game.state 0) the colours alternate by flag and moves can be undone from a
 * stack. In mode 1 the human plays black and ChessAI answers with white, and after each stone
 * checkWin looks for five in a row through that cell.
 */
package teltano.coffee.five.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import teltano.coffee.five.activity.Game;
import teltano.coffee.five.activity.R;
import teltano.coffee.five.util.ChessAI;
import teltano.coffee.five.util.ResUtil;

import java.util.Stack;

public class GameImpl extends SurfaceView implements SurfaceHolder.Callback {
	
	public ResUtil resUtil = null;
	private Game game;
	private int screenWidth;
	
	/**
	 * Board cells are indexed [row][col]: 0 is empty, 1 is white and 2 is black. The board is
	 * always square, so checkNum bounds both indices by qipan.length.
	 */
	private int[][] qipan;
	private Bitmap game_background;//棋盘背景
	private Bitmap btn_start;//开始按钮
	private Bitmap btn_start2;//重对按钮
	private Bitmap btn_huiqi;//悔棋
	private Bitmap btn_huiqi2;//悔棋2
	private Bitmap btn_music;//音乐开启按钮
	private Bitmap btn_music2;//音乐关闭按钮
	private Bitmap heizi;//黑子
	private Bitmap baizi;//白子
	private Bitmap dian;//鼠标点
	private Bitmap sub_start;
	private Paint paint;
	private Tutorial tutorial;
	private Thread thread;
	
	private MediaPlayer clickMusic;//点击音乐
	private MediaPlayer luozi;//落子动静
	
	private boolean flag = true;//为true 表示下一手为黑子  反之为白子
	/**
	 * Board moves are accepted only while this is true. The start button sets it, and a finished
	 * game clears it.
	 */
	private boolean play = false;
	private boolean isMusic = true;//判断音乐开启与关闭
	
	private ChessAI AI = null;
	/**
	 * Placed stones in order, with the row in x and the column in y. Undo pops from here, and init
	 * replaces it.
	 */
	private Stack<HuiQi> stack;
	private int score = 0;//得分
	private int stScore = 0;//最高分
	private HuiQi hq;
	private HuiQi jbhq;//所绘子坐标位置信息
	
	/**
	 * Last touched cell, which draw marks with the dian bitmap. A touch outside the board stores
	 * -1, which matches no cell.
	 */
	private int row = 0;
	private int col = 0;
	
	//构造函数
	public GameImpl(Context context,int w,int stScore) {
		super(context);
		// The context must be the Game activity, because its state, stscore, sound methods and
		// finish are used throughout.
		this.game = (Game)context;
		this.stScore = stScore;
		this.screenWidth = w;
		//注册surface回调
		getHolder().addCallback(this);
		//初始化载入图片及音乐
		this.init();
		//渲染线程
		tutorial = new Tutorial(this.getHolder(), this);
		game.startSound();
		// The AI board sizes match the qipan sizes that init picks for the same width.
		if (game.state == 1) {
			if (w == 240) {
				AI = new ChessAI(10, 10);
			} else if (w == 320) {
				AI = new ChessAI(12, 12);
			} else if (w == 480) {
				AI = new ChessAI(14, 14);
			}
		}
	}
	
	//初始化功能函数
	public void init(){
		// Also called by the start button and by the dialog's OK button. Each new game therefore
		// reloads the bitmaps and sound players, replaces the board and the undo stack, and resets
		// flag, but leaves play unchanged.
		game_background = BitmapFactory.decodeResource(getResources(), R.drawable.game_background);
		btn_start = BitmapFactory.decodeResource(getResources(), R.drawable.btn_start);
		btn_start2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_restart);
		btn_huiqi = BitmapFactory.decodeResource(getResources(), R.drawable.btn_huiqi);
		btn_huiqi2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_huiqi2);
		btn_music = BitmapFactory.decodeResource(getResources(), R.drawable.btn_music);
		btn_music2 = BitmapFactory.decodeResource(getResources(), R.drawable.btn_music2);
		heizi = BitmapFactory.decodeResource(getResources(), R.drawable.hei);
		baizi = BitmapFactory.decodeResource(getResources(), R.drawable.bai);
		dian = BitmapFactory.decodeResource(getResources(), R.drawable.dian);
		sub_start = BitmapFactory.decodeResource(this.getResources(), R.drawable.sub_start);
		//读取媒体选项
		clickMusic = MediaPlayer.create(getContext(), R.raw.click);
		luozi = MediaPlayer.create(getContext(), R.raw.da);
		
		// Black moves first in every new game.
		flag = true;
		//开局初始信息
		if (screenWidth == 240) {
			qipan = new int[10][10];
		} else if (screenWidth == 320) {
			qipan = new int[12][12];
		} else if (screenWidth == 480) {
			qipan = new int[14][14];
		}
		stack = new Stack<HuiQi>();
		paint = new Paint();
	}
	
	//绘制棋盘
	@Override
	public void draw(Canvas canvas){
		// Each frame draws the background, then three buttons whose images reflect play, undo
		// availability and music state, then the score line, then every stone and the cursor.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(game_background, 0, 0,null);
		if (screenWidth == 240) {
			//开始游戏按钮start
			if (!play) {
				canvas.drawBitmap(btn_start, 3, 267, null);
				canvas.drawBitmap(sub_start,(this.screenWidth-sub_start.getWidth())/2, 130,null);
			} else {
				canvas.drawBitmap(btn_start2, 3, 267, null);
			}
			//悔棋按钮undo
			if (!stack.empty() && game.state == 0) {
				canvas.drawBitmap(btn_huiqi, 82, 267, null);
			} else {
				canvas.drawBitmap(btn_huiqi2, 82, 267, null);
			}
			//音乐按钮music
			if (isMusic) {
				canvas.drawBitmap(btn_music, 162, 267, null);
			} else {
				canvas.drawBitmap(btn_music2, 162, 267, null);
			}
			//绘制分数
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			// Once the current score reaches the best, it is written back to the activity's
			// stscore and shown as both values.
			if (stScore>score) {
				canvas.drawText("最高分："+this.stScore+"  当前得分："+this.score, 30, 305, paint);
			} else {
				game.stscore = this.score;
				canvas.drawText("最高分："+this.score+"  当前得分："+this.score, 30, 305, paint);
			}
			//绘制棋子
			//外层循环行数 内层循环列数  写小格子 黑白子区别 屏幕宽为240 行数为10  列数为10
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					if (qipan[i][j] == 1) {
						// Cells are 24 px apart from (1, 27); for example, row 2, column 4 draws
						// at x 4*24+1=97, y 2*24+27=75.
						canvas.drawBitmap(baizi, j*24+1, i*24+27, null);//白子画上去
					} 
					if (qipan[i][j] == 2) {
						canvas.drawBitmap(heizi, j*24+1, i*24+27, null);//黑子画上去
					}
					if (row==i && col==j) {
						canvas.drawBitmap(dian, j*24+1, i*24+27, null);//小方点 表示光标的位置的落子
					}
				}
			}
		}
		if (screenWidth == 320) {
			//开始游戏按钮start
			if (!play) {
				canvas.drawBitmap(btn_start, 3, 400, null);
				canvas.drawBitmap(sub_start,(this.screenWidth-sub_start.getWidth())/2, 185,null);
			} else {
				canvas.drawBitmap(btn_start2, 3, 400, null);
			}
			//悔棋按钮undo
			if (!stack.empty() && game.state == 0) {
				canvas.drawBitmap(btn_huiqi, 109, 400, null);
			} else {
				canvas.drawBitmap(btn_huiqi2, 109, 400, null);
			}
			//音乐按钮music
			if (isMusic) {
				canvas.drawBitmap(btn_music, 215, 400, null);
			} else {
				canvas.drawBitmap(btn_music2, 215, 400, null);
			}
			//绘制分数
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setTextSize(14);
			String str = "";
			if (stScore>score) {
				str = "最高分："+this.stScore+"    当前得分："+this.score;
				// The text is centred by halving the screen width minus its measured width.
				canvas.drawText(str, (this.screenWidth-paint.measureText(str))/2, 450, paint);
			} else {
				game.stscore = this.score;
				str = "最高分："+this.score+"     当前得分："+this.score;
				canvas.drawText(str, (this.screenWidth-paint.measureText(str))/2, 450, paint);
			}
			//绘制棋子
			//外层循环行数 内层循环列数  写小格子 黑白子区别 屏幕宽为320 行数为12  列数为12
			for (int i = 0; i < 12; i++) {
				for (int j = 0; j < 12; j++) {
					if (qipan[i][j] == 1) {
						// Cells are 26 px apart from (3, 62).
						canvas.drawBitmap(baizi, j*26+3, i*26+62, null);//白子画上去
					} 
					if (qipan[i][j] == 2) {
						canvas.drawBitmap(heizi, j*26+3, i*26+62, null);//黑子画上去
					}
					if (row==i && col==j) {
						canvas.drawBitmap(dian, j*26+3, i*26+62, null);//小方点 表示光标的位置的落子
					}
				}
			}
		}
		if (screenWidth == 480) {
			//开始游戏按钮start
			if (!play) {
				canvas.drawBitmap(btn_start, 3, 675, null);
				canvas.drawBitmap(sub_start,(this.screenWidth-sub_start.getWidth())/2, 300,null);
			} else {
				canvas.drawBitmap(btn_start2, 3, 675, null);
			}
			//悔棋按钮undo
			if (!stack.empty() && game.state == 0) {
				canvas.drawBitmap(btn_huiqi, 175, 675, null);
			} else {
				canvas.drawBitmap(btn_huiqi2, 175, 675, null);
			}
			//音乐按钮music
			if (isMusic) {
				canvas.drawBitmap(btn_music, 347, 675, null);
			} else {
				canvas.drawBitmap(btn_music2, 347, 675, null);
			}
			//绘制分数
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setTextSize(18);
			String str = "";
			if (stScore>score) {
				str = "最高分："+this.stScore+"    当前得分："+this.score;
				canvas.drawText(str, (this.screenWidth-paint.measureText(str))/2, 745, paint);
			} else {
				game.stscore = this.score;
				str = "最高分："+this.score+"     当前得分："+this.score;
				canvas.drawText(str, (this.screenWidth-paint.measureText(str))/2, 745, paint);
			}
			//绘制棋子
			//外层循环行数 内层循环列数  写小格子 黑白子区别 屏幕宽为480 行数为14  列数为14
			for (int i = 0; i < 14; i++) {
				for (int j = 0; j <14; j++) {
					if (qipan[i][j] == 1) {
						// Cells are 32 px apart from (17, 145).
						canvas.drawBitmap(baizi, j*32+17, i*32+145, null);//白子画上去
					} 
					if (qipan[i][j] == 2) {
						canvas.drawBitmap(heizi, j*32+17, i*32+145, null);//黑子画上去
					}
					if (row==i && col==j) {
						canvas.drawBitmap(dian, j*32+17, i*32+145, null);//小方点 表示光标的位置的落子
					}
				}
			}
		}
	}
	
	//手指触摸屏幕
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only ACTION_DOWN is handled. The button boxes are tested first, then the same touch is
		// tried as a board move while play is true. A start tap lies below the board area, so
		// getPos returns -1 and no stone is placed.
		float x = e.getX();
		float y = e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			//处理按钮点击
			if (screenWidth == 240) {
				if (x>3&&y>267&&x<73&&y<290) {
					// Starting or restarting resets the AI before init clears the board.
					this.play = true;
					if (game.state == 1) {
						AI.init();
					}
					this.init();
					clickMusic.start();
				}
				if (x>83&&y>267&&x<155&&y<290) {
					if (game.state == 0) {
						if (!stack.empty()) {
							clickMusic.start();
							// Toggling flag gives the turn back to the player whose stone is
							// removed, and then the popped cell is cleared.
							flag = !flag;
							jbhq = stack.pop();
							qipan[jbhq.getX()][jbhq.getY()] = 0;
						}
					}
				}
				if (x>163&&y>267&&x<235&&y<290) {
					clickMusic.start();
					// Switches the activity's background sound and the flag that picks the music
					// button image.
					if (isMusic) {
						game.stopSound();
						isMusic = false;
					} else {
						game.startSound();
						isMusic = true;
					}
				}
			}
			
			if (screenWidth == 320) {
				if (x>4&&y>387&&x<98&&y<416) {
					this.play = true;
					if (game.state == 1) {
						AI.init();
					}
					this.init();
					clickMusic.start();
				}
				if (x>109&&y>390&&x<203&&y<416) {
					if (game.state == 0) {
						if (!stack.empty()) {
							clickMusic.start();
							flag = !flag;
							jbhq = stack.pop();
							qipan[jbhq.getX()][jbhq.getY()] = 0;
						}
					}
				}
				if (x>216&&y>389&&x<310&&y<416) {
					clickMusic.start();
					if (isMusic) {
						game.stopSound();
						isMusic = false;
					} else {
						game.startSound();
						isMusic = true;
					}
				}
			}
			
			if (screenWidth == 480) {
				if (x>4&&y>675&&x<128&&y<716) {
					this.play = true;
					if (game.state == 1) {
						AI.init();
					}
					this.init();
					clickMusic.start();
				}
				if (x>175&&y>678&&x<302&&y<716) {
					if (game.state == 0) {
						if (!stack.empty()) {
							clickMusic.start();
							flag = !flag;
							jbhq = stack.pop();
							qipan[jbhq.getX()][jbhq.getY()] = 0;
						}
					}
				}
				if (x>346&&y>680&&x<473&&y<716) {
					clickMusic.start();
					if (isMusic) {
						game.stopSound();
						isMusic = false;
					} else {
						game.startSound();
						isMusic = true;
					}
				}
			}
			
			//下子的功能代码体现
			if (play) {//若果处于准备状态 或者重新开始
				if (game.state == 0) {//处于人与人对战状态
					int [] pos = getPos(e);//首先获取触摸的位置信息，通过方法将触摸的位置转换成二维矩阵的下标
					row = pos[0];
					col = pos[1];
					// The empty-cell test ignores taps on an occupied cell.
					if (row!=-1 && col!=-1 && qipan[row][col]==0) {//处于数组之内 而且棋盘的位置信息为0 说明没有落子
						luozi.start();
						// When flag is true black (2) moves, otherwise white (1). The move is
						// pushed for undo before flag flips.
						if (!flag) {
							qipan[row][col] = 1;
						} else {
							qipan[row][col] = 2;
						}
						//往回弹栈加入元素
						hq = new HuiQi();
						hq.setX(row);
						hq.setY(col);
						stack.push(hq);
						flag = !flag;
						//调用方法 checkWin 判断比赛的结局 
						boolean winFlag = checkWin(row, col);
						String str = "";
						if (winFlag) {
							//经判断有赢家后 判断赢家是谁
							str += "游戏结束";
							// The winner is read from the value of the cell just played.
							str += (qipan[row][col] == 1 ? "【白方" : "【黑方");
							str += "获胜】";
							dialog(str);//弹出提示消息
							play = false;
							// Resets flag so that the next game starts with black.
							flag = true;
						}
					}
				} else if (game.state == 1) {//人与机上
					//pos 第一个元素表示行  pos 第二个元素 表示列
					int [] pos = getPos(e);
					row = pos[0];
					col = pos[1];
					if (row!=-1 && col!=-1 && qipan[row][col]==0) {//处于数组之内 而且棋盘的位置信息为0 说明没有落子
						//往回弹栈加入元素
						hq = new HuiQi();
						hq.setX(row);
						hq.setY(col);
						stack.push(hq);
						luozi.start();
						// The human always plays black in this mode. Moves are still pushed,
						// although the undo button only acts in mode 0.
						qipan[row][col] = 2;
						if (checkWin(row, col)) {
							score++;
							stScore = Math.max(stScore, score);//新纪录成为最高分，之后输棋也不降低
							String str = "";
							str += "【恭喜您获胜，赢+1分】";
							dialog(str);//弹出提示消息
							play = false;
						} else {
							flag = false;
							// getPoint receives the human's move and returns the reply as {row,
							// col}. The reply is written as white and then checked for a win.
							int [] xy = AI.getPoint(row, col);
							qipan[xy[0]][xy[1]] = 1;
							if (checkWin(xy[0], xy[1])) {
								// A loss lowers score, which can drop below zero, while stScore
								// keeps its best value.
								score--;
								String str = "";
								str += "【亲，你输了 扣1分】";
								dialog(str);//弹出提示消息
								play = false;
							} else {
								flag = true;
							}
						}
					}
				}
			}
		}
		return super.onTouchEvent(e);
	}
	//黑白棋赢局判定
	public boolean checkWin(int row,int col) {
		//判断行  判断列 判断左斜向 有斜向 只要满足这四者之一 就是5个棋子相连 判定有赢家
		return checkNum(row,col,1)>=5||checkNum(row,col,2)>=5||checkNum(row, col, 3)>=5||checkNum(row, col, 4)>=5;
	}
	//四种判定方案 
	public int checkNum(int row,int col,int type) {
		// Counts the stones equal to the cell at (row, col) in an unbroken line through it, the
		// cell included, walking both ways. Type 1 varies the row, type 2 the column, type 3 goes
		// up-right and down-left, and type 4 goes down-right and up-left. For example, the same
		// colour in rows 3 to 7 of column 2 with (5,2) and type 1 gives 1 + 2 below + 2 above = 5.
		// Any other type returns 0.
		int num = 0;
		int tmpRow,tmpCol;
		//对行进行判定
		if (type == 1) {
			num = 1;
			tmpCol = col;
			// Each walk stops at the board edge or at the first cell with a different value, empty
			// included.
			for (tmpRow = row+1;tmpRow < qipan.length && qipan[row][col] == qipan[tmpRow][tmpCol];tmpRow++) {
				num++;
			}
			tmpRow = row -1;
			while (tmpRow >= 0 && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpRow--;
			}
		}
		//对列进行判断
		if (type == 2) {
			num = 1;
			tmpRow = row;
			for (tmpCol = col+1;tmpCol < qipan.length && qipan[row][col] == qipan[tmpRow][tmpCol];tmpCol++) {
				num++;
			}
			tmpCol = col -1;
			while (tmpCol >= 0 && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpCol--;
			}
		}
		//对斜向进行判断
		if (type == 3) {
			num = 1;
			tmpRow = row -1;
			tmpCol = col +1;
			while (tmpCol< qipan.length && tmpRow>=0 && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpRow--;
				tmpCol++;
			}
			tmpRow = row +1;
			tmpCol = col -1;
			while (tmpCol>= 0 && tmpRow<qipan.length && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpRow++;
				tmpCol--;
			}
		}
		//对右斜向进行判断
		if (type == 4) {
			num = 1;
			tmpRow = row+1;
			tmpCol = col+1;
			while (tmpRow< qipan.length && tmpCol<qipan.length && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpRow++;
				tmpCol++;
			}
			tmpRow = row -1;
			tmpCol = col -1;
			while (tmpCol>= 0 && tmpRow>=0 && qipan[row][col] == qipan[tmpRow][tmpCol]) {
				num++;
				tmpRow--;
				tmpCol--;
			}
		}
		return num;
	}
	//触摸的位置转换成二维矩阵下标
	public int[] getPos(MotionEvent e) {
		// Subtracts the board origin from the touch and rounds to the nearest grid step (25, 27 or
		// 32 px). A touch outside the rectangle gives {-1, -1}. For example, at width 240, x 100
		// and y 76 give row round(50/25)=2 and col round(100/25)=4.
		int [] pos = new int[2];
		double x = e.getX();
		double y = e.getY();
		if (screenWidth == 240) {
			if (x>=0&&y>=26&&x<=239&&y<=262) {
				pos[0] = Math.round((float)(y-26)/25);
				pos[1] = Math.round((float)x/25);
			} else {
				pos[0] = -1;
				pos[1] = -1;
			}
		}
		if (screenWidth == 320) {
			if (x>=2&&y>=60&&x<=315&&y<=371) {
				pos[0] = Math.round((float)(y-60)/27);
				pos[1] = Math.round((float)(x-2)/27);
			} else {
				pos[0] = -1;
				pos[1] = -1;
			}
		}
		if (screenWidth == 480) {
			if (x>=17&&y>=145&&x<=467&&y<=596) {
				pos[0] = Math.round((float)(y-155)/32);
				pos[1] = Math.round((float)(x-25)/32);
			} else {
				pos[0] = -1;
				pos[1] = -1;
			}
		}
		//触摸棋盘最后一行或一列的边缘时，下标不超出棋盘
		pos[0] = Math.min(pos[0], qipan.length-1);
		pos[1] = Math.min(pos[1], qipan.length-1);
		return pos;
	}
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Rendering starts only after the surface exists, because Tutorial locks its canvas.
		thread = new Thread(tutorial);
		thread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		//结束渲染线程，surface 重建时 surfaceCreated 另起新线程
		thread.interrupt();
	}
	
	public void dialog(String str) {
		// Shows the result as the title. OK clears the board through init, but play stays false
		// until start is tapped, and Cancel finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setMessage("亲，是否继续?");
		builder.setTitle(str);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				init();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				game.finish();
			}
		});
		builder.create().show();
	}

}
