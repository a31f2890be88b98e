/*
 * Shows a centered dialog listing payment types in a RecyclerView, where tapping a row makes it
 * the single selected type. The commit button passes the selected type id to a
 * payTypeOnSelectListener, or shows a toast and stays open when nothing is selected. The list,
 * adapter and views are created in onCreate, so setPayType and setPrice only work once the dialog
 * has been shown. The close button just dismisses.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.ui.adapter.PayTypeAdapter;
import com.chat.myml.ui.bean.VipPayTypeInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog {
    private TextView pay_type_commit, pay_dialog_price;
    private List<VipPayTypeInfoBean> list;
    RecyclerView pay_type_rv;
    private PayTypeAdapter payTypeAdapter;
    private payTypeOnSelectListener payTypeOnSelectListener;
    private Context context;
    /**
     * An empty string means no type is selected. The item click handler sets it to the tapped
     * row's type.
     */
    private String payTypeId = "";

    public PayTypeDialog(Context context) {
        super(context);
    }

    public PayTypeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected PayTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setPayTypeOnSelectListener(PayTypeDialog.payTypeOnSelectListener payTypeOnSelectListener) {
        this.payTypeOnSelectListener = payTypeOnSelectListener;
    }

    /**
     * Appends to the rows already present rather than replacing them, then clears every selection
     * flag. For example, 2 existing rows plus 3 new ones gives 5 unselected rows. It needs
     * onCreate to have run, because list and payTypeAdapter are created there.
     */
    public void setPayType(List<VipPayTypeInfoBean> data) {
        list.addAll(data);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        payTypeAdapter.setNewData(list);
    }

    public void setPrice(String price) {
        // The price string is shown as given after a full-width yen sign, with no number
        // formatting.
        pay_dialog_price.setText("￥" + price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_pay_type);
        pay_type_rv = findViewById(R.id.pay_type_rv);
        pay_dialog_price = findViewById(R.id.pay_dialog_price);
        pay_type_commit = findViewById(R.id.pay_type_commit);
        pay_type_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast asks the user to choose a payment method. The dialog stays open, and
                // pay is not called.
                if (TextUtils.isEmpty(payTypeId)) {
                    ToastUtils.showShort("请选择支付方式");
                    return;
                }
                // The dialog is not dismissed here; the listener handles what happens after pay.
                payTypeOnSelectListener.pay(payTypeId);
            }
        });

        list = new ArrayList<>();
        pay_type_rv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares the same list instance, so later changes to list show up after a
        // notify call.
        payTypeAdapter = new PayTypeAdapter(R.layout.item_vip_pay_type, list);
        payTypeAdapter.openLoadAnimation();
        pay_type_rv.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every flag is cleared and then only the tapped row is set. For
                // example, tapping position 2 of 3 rows leaves rows 0 and 1 unselected, selects
                // row 2, and stores row 2's type.
                payTypeId = "";
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                payTypeId = list.get(position).getType();
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only gravity is changed, so the width stays whatever the dialog theme gives.
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

    }

    public interface payTypeOnSelectListener {
        void pay(String payTypeId);
    }
}
