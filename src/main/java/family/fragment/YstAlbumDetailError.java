/*
 * Fragment for an album with nothing in it. It inflates an empty-state layout and labels its
 * upload button and tip for videos or photos, based on the hosting activity's collectionType
 * extra. Taps on the upload and delete views go to a single listener that the host must set; with
 * none set, taps do nothing.
 */
package family.fragment;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.smartfamily.R;

public class YstAlbumDetailError extends BaseYstFragment implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvButtonSendAlbum;
    private TextView tvDelete;
    private TextView tvTip;

    public void setOnItemClickListener(YstAlbumDetailError.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_button_send_album) {
            if (onItemClickListener != null) {
                onItemClickListener.onclick();
            }
        }else if (v.getId()==R.id.tv_delete){
            if (onItemClickListener!=null){

                onItemClickListener.onDeleteClick();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_null;
    }

    @Override
    protected void initView(View view) {
         tvButtonSendAlbum = view.findViewById(R.id.tv_button_send_album);
        tvDelete = view.findViewById(R.id.tv_delete);
       tvTip=view.findViewById(R.id.tv_tip);
        TextPaint tvPaint = tvButtonSendAlbum.getPaint();
        tvPaint.setStrokeWidth(1f);//加粗字体
       tvPaint.setStyle(Paint.Style.FILL_AND_STROKE);
       // Reads the extra from the host activity's intent, so the fragment must already be attached
       // when its view is built.
       String type= getActivity().getIntent().getStringExtra("collectionType");
       // Only the exact value VIDEO selects the video wording; a missing extra (null) or any other
       // value falls through to the photo wording.
       if ("VIDEO".equals(type)){
           tvButtonSendAlbum.setText("上传小视频");
           tvTip.setText("请点击下方按钮，上传视频");
       }else {
           tvButtonSendAlbum.setText("上传照片");
           tvTip.setText("请点击下方按钮，上传照片");
       }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvButtonSendAlbum.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    public interface OnItemClickListener {
        void onclick();
        void onDeleteClick();
    }
}
