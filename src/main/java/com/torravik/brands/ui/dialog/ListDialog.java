/*
 * An abstract single-choice picker: show() builds a cancelable AlertDialog listing items and
 * passes the tapped string to the subclass's selectVal. When avaibleTheSame is false, tapping the
 * item equal to defaultVal just closes the dialog without calling selectVal.
 */
package com.torravik.brands.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ListDialog {
	private Context context;
	private String[] items;
	private String title;
	private String defaultVal = "";
	private boolean avaibleTheSame;
	
	public ListDialog(Context context, String title, String[] items, String defaultVal, boolean avaibleTheSame){
		this.context = context;
		this.items = items;
		this.title = title;
		// A null defaultVal keeps the field's initial value, so the equals check in show never
		// gets null.
		if(defaultVal != null){
			this.defaultVal = defaultVal;
		}
		this.avaibleTheSame = avaibleTheSame;
	}
	
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String val = items[which];
				if(avaibleTheSame){
					selectVal(val);
				}else{
					// For example, with defaultVal "B" and items A, B, C, tapping B does nothing
					// beyond dismissing.
					if(!val.equals(defaultVal)){
						selectVal(val);
					}
				}
			}
		});
		
		AlertDialog dialog = builder.show();
		
		dialog.setCanceledOnTouchOutside(true);
	}
	
	public abstract void selectVal(String val);
}
