/*
 * Reformats what is typed into a single EditText as a phone number of the form "(123) 456-7890"
 * while the user types or deletes. onTextChanged handles two cases: an insertion that replaces
 * nothing, and the deletion of exactly one character. Both cases strip the existing formatting
 * characters and regroup what remains into parts of up to three, three and four characters. They
 * then write the rebuilt text back and move the cursor to account for formatting that was added or
 * removed. The watcher detaches itself around each setText so that its own rewrite does not
 * re-enter onTextChanged.
 */
package com.garnenix.membersapp.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class PhoneNumberTextWatcher implements TextWatcher {

    private static final String TAG = "PhoneNumberTextWatcher";
    /**
     * The field this watcher is registered on. It is read through the callback and then rewritten,
     * and the listener is removed from and re-added to this same field, so the watcher must be
     * attached to it.
     */
    private EditText editText;

    public PhoneNumberTextWatcher(EditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Insertion path, which includes pastes, since before==0 means no characters were
        // replaced. Only "-", "(", ")" and spaces are stripped, so any other character stays in
        // the grouped text.
        if(before==0 && count>0){
            String s2 = s.toString();
            String phone = "";
            String numbers = "";
            String sub3 = "";
            if(s2!=null && s2.length()>0){

                s2 = s2.replace("-","");
                s2 = s2.replace("(","");
                s2 = s2.replace(")","");
                s2 = s2.replace(" ","");
                // Grouping example: "1234567" gives numbers "123", phone "456" and sub3 "7", which
                // is built below as "(123) 456-7". Anything past the tenth character is dropped by
                // the cap at index 10.
                if(s2.length()<3){
                    numbers = s2.substring(0,s2.length());
                }else{
                    numbers = s2.substring(0,3);
                    if(s2.length()<6){
                        phone = s2.substring(3,s2.length());
                    }else{
                        phone = s2.substring(3,6);
                        sub3 = s2.substring(6,s2.length()<=10?s2.length():10);
                    }
                }

                StringBuffer stringBuffer = new StringBuffer();
                // The closing parenthesis and space appear only once the second group starts, so
                // one to three digits show as "(12" rather than "(12) ".
                if(numbers!=null && numbers.length()>0){
                    stringBuffer.append("(");
                    stringBuffer.append(numbers);
                    Log.e(TAG,"a:"+numbers);

                    if(phone!=null && phone.length()>0){
                        stringBuffer.append(")");
                        stringBuffer.append(" ");
                        stringBuffer.append(phone);
                        Log.e(TAG,"b:"+phone);

                        if(sub3!=null && sub3.length()>0){
                            stringBuffer.append("-");
                            stringBuffer.append(sub3);
                            Log.e(TAG,"c:"+sub3);
                        }
                    }
                }


                editText.removeTextChangedListener(this);
                editText.setText(stringBuffer.toString());


                // move the cursor past the formatting characters that were inserted
                int pos = start;

                if(pos==4){
                    pos = pos + 3;
                }else if(pos==9 || pos==0){
                    pos = pos + 2;
                }else{
                    pos++;
                }

                // The clamp keeps setSelection within the rebuilt text, which can be shorter than
                // the computed position when characters were dropped.
                if(pos>editText.getText().toString().length()){
                    editText.setSelection(editText.getText().toString().length());
                }else{
                    editText.setSelection(pos);
                }

                Log.e(TAG,"stringBuffer:"+stringBuffer.toString());

                editText.addTextChangedListener(this);
            }else{
                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.addTextChangedListener(this);
            }


        }

        // Single-character deletion. Deleting a formatting character is undone by the rebuild:
        // removing ")" at index 4 from "(123) 456" leaves "(123 456", which regroups to "(123)
        // 456" again.
        if(before==1 && count==0){ //on erase
            String s2 = s.toString();
            String phone = "";
            String numbers = "";
            String sub3 = "";
            if(s2!=null && s2.length()>0){

                s2 = s2.replace("-","");
                s2 = s2.replace("(","");
                s2 = s2.replace(")","");
                s2 = s2.replace(" ","");
                if(s2.length()>=3){
                    numbers = s2.substring(0,3);
                }else if(s2.length()<3){
                    numbers = s2.substring(0,s2.length());
                }

                if(s2.length()>=6){
                    phone = s2.substring(3,6);
                    sub3 = s2.substring(6,s2.length()<=10?s2.length():10);
                }else if(s2.length()>3 && s2.length()<6){
                    phone = s2.substring(3,s2.length());
                }


                StringBuffer stringBuffer = new StringBuffer();
                if(numbers!=null && numbers.length()>0){
                    stringBuffer.append("(");
                    stringBuffer.append(numbers);
                }
                if(phone!=null && phone.length()>0){
                    stringBuffer.append(")");
                    stringBuffer.append(" ");
                    stringBuffer.append(phone);
                }
                if(sub3!=null && sub3.length()>0) {
                    stringBuffer.append("-");
                    stringBuffer.append(sub3);
                }


                editText.removeTextChangedListener(this);
                editText.setText(stringBuffer.toString());


                // start is the deleted index. Removing "4" at 6 from "(123) 4" leaves "(123" of
                // length 4, hence -2. Removing "7" at 10 from "(123) 456-7" leaves "(123) 456",
                // hence -1 to 9. Removing the digit at 1 from "(1" empties the field, and the
                // cursor goes to 0.
                int pos = start;
                if(pos==1 || pos==10){
                    pos = pos - 1;
                }else if(pos==6){
                    pos = pos - 2;
                }

                if(pos>editText.getText().toString().length()){
                    editText.setSelection(editText.getText().toString().length());
                }else{
                    editText.setSelection(pos);
                }


                editText.addTextChangedListener(this);
            }else{
                editText.removeTextChangedListener(this);
                editText.setText("");
                editText.addTextChangedListener(this);
            }
        }

    }


    /**
     * Drops the character at pos when count is greater than pos, so ("abcd", 1, 4) gives "acd".
     * Otherwise only the part before pos is kept, so ("abcd", 1, 1) gives "a". pos must lie within
     * the string.
     */
    public static String removeCharAt(String s, int pos,  int count) {
        String s2 = "";
        if(count>pos) s2 = s.substring(pos+1);
        return s.substring(0, pos) + s2 ;
    }


    @Override
    public void afterTextChanged(Editable editable) {
    }
}
