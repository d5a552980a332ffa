// Stand-in for the cn.m4399 purchase SDK's configuration (a billing service, not rebuilt): the builder takes what SDK_OPPO sets.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debugEnabled) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			return this;
		}

		public Builder setGameName(String gameName) {
			return this;
		}

		public OperateCenterConfig build() {
			return new OperateCenterConfig();
		}
	}
}
