package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 키 패드 설정에 대한 파라미터의 객체(Object).
 *
 */
public class TranskeyParams implements Parcelable {

    /** 사용가능한 키패드 스타일을 정의합니다. */
    public int keypadType;
    /** 입력타입을 정의합니다. */
    public int inputType;
    /** 이름 라벨입니다. */
    public String nameLabel;
    /** 키패드를 컨트롤 입력할 수 있는 최대길이입니다. */
    public int inputMaxLength;
    /** 키패드 사용시 최소 입력길이를 설정합니다. */
    public int inputMinLength;
    /** 특수 심볼 키를 비활성화 시킵니다. */
    public boolean disableSymbol;
    /** 스페이스 키를 비활성화 시킵니다. (default : false) */
    public boolean disableSpace;

    /** 힌트 메시지를 지정합니다. */
    public String hint;
    /** 최대 길이 초과시 보여질 메시지를 정의합니다. */
    public String maxLengthMessage;
    /** 최소 길이 미달시 보여질 메시지를 정의합니다. */
    public String minLengthMessage;

    /** 보여지는 키패드 타이틀명을 정의합니다. */
    public String popupTitle;

    /** 특수 심볼키 사용시 보여질 메시지를 정의합니다. */
    public String disableSymbolMessage;
    /** 취소 버튼의 동작 옵션을 정의합니다. */
    public int cancelBtnOption;
    /** 완료 버튼의 동작 옵션을 정의합니다. */
    public int completeBtnOption;

    public TranskeyParams() {
        this.keypadType = 5;
        this.inputType = 0;
        this.inputMaxLength = 16;
        this.inputMinLength = 0;
        this.disableSymbol = false;
        this.disableSpace = false;
        this.cancelBtnOption = 0;
        this.completeBtnOption = 0;
    }

    @Override
    public int describeContents() {
        // do nothing
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeInt(keypadType);
        dest.writeInt(inputType);

        dest.writeString(nameLabel);
        dest.writeInt(inputMaxLength);
        dest.writeInt(inputMinLength);
        dest.writeBooleanArray(new boolean[]
                {disableSymbol});
        dest.writeBooleanArray(new boolean[]
                {disableSpace});

        dest.writeString(disableSymbolMessage);

        dest.writeString(hint);
        dest.writeString(maxLengthMessage);
        dest.writeString(minLengthMessage);
        dest.writeInt(cancelBtnOption);
        dest.writeInt(completeBtnOption);
        dest.writeString(popupTitle);
    }


    /** Parcel에서 객체를 생성합니다. */
    public static final Creator<TranskeyParams> CREATOR = new TranskeyParamsCreator();
}
