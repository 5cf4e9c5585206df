/*
 * Gives each app screen its own nested ChartBeatObj subclass, whose init block fills viewId and
 * viewTitle with that screen's fixed values. A caller picks the screen by instantiating the
 * matching class, so each new instance already carries both strings.
 */
package com.qualara.android.e.model

/**
 * Has no state of its own and only groups the nested classes, which are not inner, so they need no
 * outer instance.
 */
class ChartBeatConst {

	class Home : ChartBeatObj() {
		/**
		 * Runs after ChartBeatObj's constructor, so these values overwrite whatever the superclass
		 * set; every sibling class follows this pattern.
		 */
		init {
			viewId = "media.example/"
			viewTitle = "Home | Acme Media Android App"
		}
	}

	class Videos : ChartBeatObj() {
		init {
			viewId = "https://media.example/videos"
			viewTitle = "videos | Acme Media Android App"
		}
	}

	class EShows : ChartBeatObj() {
		init {
			viewId = "https://media.example/e-shows"
			viewTitle = "e-shows | Acme Media Android App"
		}
	}

	class Trending : ChartBeatObj() {
		init {
			viewId = "https://media.example/trending"
			viewTitle = "Trending | Acme Media Android App"
		}
	}

	class Photos : ChartBeatObj() {
		init {
			viewId = "https://media.example/photos"
			viewTitle = "Photos | Acme Media Android App"
		}
	}

	class MyNews : ChartBeatObj() {
		init {
			viewId = "https://media.example/my-news"
			viewTitle = "My News | Acme Media Android App"
		}
	}

	class Settings : ChartBeatObj() {
		init {
			viewId = "https://media.example/settings"
			viewTitle = "Settings | Acme Media Android App"
		}
	}

	class NotificationSettings : ChartBeatObj() {
		init {
			viewId = "https://media.example/notifications"
			viewTitle = "Notifications | Acme Media Android App"
		}
	}

	class Explore : ChartBeatObj() {
		init {
			viewId = "https://media.example/explore"
			viewTitle = "Explore | Acme Media Android App"
		}
	}
}
