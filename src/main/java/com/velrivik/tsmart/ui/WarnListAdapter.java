/*
 * RecyclerView adapter that shows one row per cabinet alarm summary, with the cabinet code and its
 * fault and warning counts. The activity is held so that tapping either count opens
 * CabinetRecordDeviceActivity for that row's device. setData replaces the list and redraws every
 * row. getItemCount and onBindViewHolder both read the list field, so it must not be null.
 */
package com.velrivik.tsmart.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.tsmart.cloud.enums.AnayListEntity;
import com.velrivik.tsmart.device.ui.more.record.cabinetdevice.CabinetRecordDeviceActivity;
import com.velrivik.tsmart.home.R;

import java.util.ArrayList;

public class WarnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    public ArrayList<AnayListEntity.Data> list = new ArrayList<>();
    final Activity activity;
    public WarnListAdapter(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<AnayListEntity.Data> array) {
        // The caller's list is kept by reference, not copied, so later changes to it appear only
        // after another notify call.
        this.list = array;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row gets the parent's layout params but is not added to the
        // parent.
        @SuppressLint("InflateParams")
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warn, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's ViewHolder type is bound; any other holder is left as is.
        if (holder instanceof ViewHolder) {
            // Any exception while binding is caught and ignored, so the row keeps whatever was
            // already set.
            try {
                ViewHolder holder1 = (ViewHolder) holder;
                // 通过位置获取当前的数据
                AnayListEntity.Data data = list.get(position);
                // A null cabinetSn is shown as empty text.
                holder1.tv_device.setText("机柜编码：" + (data.cabinetSn == null ? "" : data.cabinetSn.trim()));
                holder1.tv_count_fault.setText("查看故障(" + data.faultMessageNum + "条)");
                holder1.tv_count_warn.setText("查看告警(" + data.alarmMessageNum + "条)");

                // Listeners are reset on every bind, so a recycled view opens records for the item
                // it now shows. Warning taps send recordType 1, and fault taps send 2.
                holder1.tv_count_warn.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, CabinetRecordDeviceActivity.class);
                    intent.putExtra("recordType", 1);
                    intent.putExtra("sn", data.deviceId);
                    activity.startActivity(intent);
                });
                holder1.tv_count_fault.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, CabinetRecordDeviceActivity.class);
                    intent.putExtra("recordType", 2);
                    intent.putExtra("sn", data.deviceId);
                    activity.startActivity(intent);
                });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // 返回数据项的数量
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_device;
        final TextView tv_count_warn;
        final TextView tv_count_fault;
        ViewHolder(View itemView) {
            super(itemView);
            tv_device = itemView.findViewById(R.id.tv_device);
            tv_count_warn = itemView.findViewById(R.id.tv_count_warn);
            tv_count_fault = itemView.findViewById(R.id.tv_count_fault);
        }
    }
}
