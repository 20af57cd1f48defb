/*
 * Declares a scoring game. Subclasses may override the no-op config hook and must implement start
 * and submit. submit receives the StartRecord of an earlier round together with the score, plus
 * the per-request context and API.
 */
package cn.com.talrevex.creditsclub.sdk.playway.scoring;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;

public abstract class ScoringPlaywayInstance {
    public void config(ScoringConfig config){}
    public abstract Object start(UserRequestContext context, ScoringUserRequestApi api);
    public abstract Object submit(StartRecord startRecord,int score,UserRequestContext context, ScoringUserRequestApi api);



    public static class ScoringConfig extends PlaywayCommonConfig<ScoringConfig>{
        protected boolean allowMultiSubmit=false;

        /**
         * Returns this so the call can be chained.
         */
        public ScoringConfig setAllowMultiSubmit(boolean allowMultiSubmit){
            this.allowMultiSubmit=allowMultiSubmit;
            return this;
        }

        public boolean isAllowMultiSubmit(){
            return this.allowMultiSubmit;
        }

    }
}
