/*
 * Sets up its screen in two steps from SlidingActivity. initCenter inflates the questionnaire
 * layout into the sliding menu's center and wires its left button to the shared listener ocl. init
 * registers the screen with the application and checks the answers when the submit button is
 * pressed.
 */
package com.zenvatro.babybook;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.solderio.tingshu.R;
import com.zenvatro.babybook.constant.MyApplication;

/**
 * The questionnaire: five questions of three answers each; submitting needs every answer.
 */
public class QuestionActivity extends SlidingActivity {

	/**
	 * Row i holds the three radio buttons of question i + 1; a question counts as answered when
	 * any of its buttons is checked.
	 */
	private static final int[][] ANSWERS = { { R.id.rb11, R.id.rb12, R.id.rb13 }, { R.id.rb21, R.id.rb22, R.id.rb23 },
			{ R.id.rb31, R.id.rb32, R.id.rb33 }, { R.id.rb41, R.id.rb42, R.id.rb43 }, { R.id.rb51, R.id.rb52, R.id.rb53 } };

	private ImageView leftBut2;

	@Override
	public void initCenter() {
		View v = getLayoutInflater().inflate(R.layout.ui_ques, null);
		leftBut2 = (ImageView) v.findViewById(R.id.left_but);
		leftBut2.setOnClickListener(ocl);
		mSlidingMenu.setCenterView(v);
	}

	@Override
	public void init() {
		MyApplication.getInstance().addActivitys(this);
		findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the first unanswered question, so only one toast shows and the screen
				// stays open.
				for (int[] question : ANSWERS) {
					if (!isAnswered(question)) {
						Toast.makeText(QuestionActivity.this, "请回答所有问题", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Toast.makeText(QuestionActivity.this, "感谢您的参与", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private boolean isAnswered(int[] question) {
		for (int id : question) {
			if (((RadioButton) findViewById(id)).isChecked()) {
				return true;
			}
		}
		return false;
	}
}
