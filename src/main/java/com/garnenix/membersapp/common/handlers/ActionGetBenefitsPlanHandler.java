/*
 * Parses a benefits plan JSON reply into a BeneficiaryProduct and stores it on the beneficiary of
 * the User singleton, reporting through a fixed getBenefitsPlan broadcast. Callers give raw bytes
 * to onSuccess, which parses them and hands the tree to processResponse. Any exception on that
 * path becomes sendBroadCastFail, which sends result 8. processResponse sends 28 only when isValid
 * is true and every required product field is present, and only then sets the stored flag marking
 * the plan as loaded.
 */
package com.garnenix.membersapp.common.handlers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.BeneficiaryProduct;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.User;

public class ActionGetBenefitsPlanHandler{

    private Context context;

    public ActionGetBenefitsPlanHandler(Context context){
        this.context = context;
    }

    public void onSuccess(int statusCode, byte[] responseBody){

        try{
            String stringFromResponse = new String(responseBody);

            JsonParser parser = new JsonParser();
            JsonElement jsonObj = parser.parse(stringFromResponse);

            // Any exception thrown inside processResponse, such as one from a missing product
            // field, is caught here and reported as result 8.
            processResponse(jsonObj);

        }catch(Exception e){
            sendBroadCastFail();
        }
    }

    public void processResponse(JsonElement jsonObj){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getBenefitsPlan");

        // JsonParser returns JsonNull rather than null for a literal null, so through onSuccess
        // this check always passes. A null passed in directly sends no broadcast at all.
        if (jsonObj != null){
            Beneficiary myBeneficiary = User.getInstance().getBeneficiary();
            BeneficiaryProduct myProduct = new BeneficiaryProduct();

            // beneficiaryProduct is read before isValid is checked, so a reply without it throws
            // even when isValid is false. Called directly rather than through onSuccess, that
            // exception reaches the caller.
            JsonElement myProductBenefit = jsonObj.getAsJsonObject().get("beneficiaryProduct").getAsJsonObject();
            if (jsonObj.getAsJsonObject().has("isValid") && jsonObj.getAsJsonObject().get("isValid").getAsBoolean()){

                myProduct.setProductId(myProductBenefit.getAsJsonObject().get("productId").getAsInt());
                myProduct.setLineOfBusinessHealthPlanId(myProductBenefit.getAsJsonObject().get("lineOfBusinessHealthPlanId").getAsInt());
                myProduct.setLineOfBusinessId(myProductBenefit.getAsJsonObject().get("lineOfBusiness").getAsJsonObject().get("lineOfBusinessId").getAsInt());
                // isOTC is optional; when the key is absent, the product keeps its default value.
                if(myProductBenefit.getAsJsonObject().get("isOTC") != null)
                    myProduct.setIsOTC(myProductBenefit.getAsJsonObject().get("isOTC").getAsBoolean());
                JsonElement productPdfUrl = myProductBenefit.getAsJsonObject().get("productBenefitPdfUrl").getAsJsonObject();
                // A pdf entry whose productId is 0 leaves the product URL unset; any other id
                // copies productUrl.
                if(productPdfUrl.getAsJsonObject().get("productId").getAsInt() != 0)
                    myProduct.setProductBenefitUrl(productPdfUrl.getAsJsonObject().get("productUrl").getAsString());
                myProduct.setProductName(myProductBenefit.getAsJsonObject().get("productName").getAsString());
                JsonArray myArrayNetworks = myProductBenefit.getAsJsonObject().get("networks").getAsJsonArray();
                // Only the first network is used. An empty networks array throws
                // IndexOutOfBoundsException, which onSuccess catches as a failure.
                myProduct.setNetworkId(myArrayNetworks.get(0).getAsJsonObject().get("networkId").getAsInt());
                myProduct.setNetworkName(myArrayNetworks.get(0).getAsJsonObject().get("name").getAsString());
                myBeneficiary.setProduct(myProduct);

                User.getInstance().setBeneficiary(myBeneficiary);
                // Flagged as loaded only once the product is stored.
                Helper.setPlanBenefitsFlagStatus(context, true);

                intent.putExtra("result", 28);
                context.sendBroadcast(intent);
            }
            else {
                // A missing or false isValid sends result 8 without touching the stored
                // beneficiary or the flag.
                sendBroadCastFail();
            }

        }
    }

    public void onFailure(int statusCode, byte[] errorResponse, Throwable error) {
        sendBroadCastFail();
    }

    /*
    * Send broadcast to Intent Service to trigger Get Benefits Plan Failure event
    */
    public void sendBroadCastFail(){
        Intent intent = new Intent ("com.garnenix.membersapp.common.MMMIntentService.getBenefitsPlan");
        intent.putExtra("result", 8);
        context.sendBroadcast(intent);
    }
}
