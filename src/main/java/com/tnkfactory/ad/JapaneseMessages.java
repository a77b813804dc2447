/*
 * Sets the inherited ErrorMessages fields to Japanese button labels, prompts, notices and errors,
 * and installs a JapaneseCountFormatter so counts are shown in Japanese units too. All of the work
 * happens in the package-private constructor, so only code in this package can create the set. The
 * constructor hands this to the formatter, which keeps it as its owner.
 */
package com.tnkfactory.ad;

public final class JapaneseMessages extends ErrorMessages {
	JapaneseMessages() {
		confirm = "確認";
		cancel = "キャンセル";
		close = "閉じる";
		end = "終了";
		move = "移動";
		paymentComplete = "決済完了";
		showDescription = "説明の表示";
		moveLabel = "移動";
		installAppButton = "アプリをインストールする";
		launchApp = "起動";
		cmListen = "CM視聴";
		redisplay = "再表示";
		open = "開く";
		// Texts holding {0} or {1} are written in java.text.MessageFormat pattern syntax. {n}
		// takes the nth argument, and a doubled quote '' prints a single quote.
		cmInstallMessage = "CM視聴したあと''{0}''アプリをインストールしてください";
		moveButtonInstall = "''移動''ボタンをタップして''{0}''アプリをインストールしてください";
		returnConfirm = "インストールしたあとこちらのページに戻って 'インストールを確認 ' ボタンをタップしてください";
		launchAfterInstall = "''{0}''がインストールされたら 起動してください";
		moveButtonShows = "''移動''ボタンをタップすると''{0}''の画面が表示されます";
		// The leading space is part of the value.
		homeShortcut = " (ホーム画面にショートカットアイコンを作成する)";
		moveAfterCm = "CM視聴したあと''移動''ボタンをタップして''{0}''のページに移動してください";
		watchCm = "CMを視聴してください";
		alreadyPaid = "すでに付与されています";
		pointsGranted = "{0} {1}が支払われました。";
		requestFreePoint = "無料ポイントを希望する";
		installing = "インストールします。";
		// The \n splits the notice into two lines.
		normalPointRequest = "正常にポイント付与が要求されました\nポイント付与まで 1分程度かかる場合があります";
		noPointApp = "ポイント付与されるアプリではありません";
		invalidInput = "入力された内容に間違いがありました。正しく入力されていることを確認してください。";
		// Same text as alreadyPaid, while the Korean set gives this field a longer wording.
		alreadyPaid2 = "すでに付与されています";
		serverBusy= "エラー サーバーはビジー状態です。お手数ですが、少し時間をおいてからやり直してください。";
		ended = "終了しました。";
		invalidMarket ="マーケット情報が正しくありません";
		notInstalledMove = "まだ、インストールされていません。インストール画面に移動しますか。";
		notSupported = "サポートしていません。";
		unsupportedDevice = "サポートしていない機器です。";
		notReported = "報いません。 付与条件チェックしてください。";
		failed = "失敗しました。 少し時間をおいてからやり直してください。";
		// Ends in two line breaks, so any text that follows starts after a blank line.
		rewardConditions = "付与条件\n\n";
		afterInstallCheck = "インストールしたあと、インストール済みか確認をしてください";
		installAppPrompt = "アプリをインストールしてください。";
		afterInstallRun = "インストールしたあと起動まで行なってください";
		hideConfirm = "''{0}''を広告リストから非表示にしますか？";
		hide = "非表示";
		showAll = "すべて表示";
		showAllConfirm = "すべての広告リストを表示しますか？";
		app = "アプリ";
		tstoreMissing = "TStoreがインストールされていません。";
		ollehMissing = "Ollehマーケットがインストールされていません。";
		uplusMissing = "U+マーケットがインストールされていません。";
		googlePlayMissing = "GooglePlayがインストールされていません。";
		browserMissing = "インターネットブラウザがインストールされていません。";
		runFailed = "アプリの実行に失敗しました。";
		free = "無料";
		paid = "有料";
		web = "ウェブ";
		appConfirmHtml = "アプリ<br><small>確認</small>";
		event = "イベント";
		pointSupportQuestion = "ポイント支给お問い合わせ";
		tnkAdVersion = "by RewardKit v";
		watchFirst = "まず、CMを視聴してください。";
		afterInstallReturn = "インストールしたあとこちらのページに戻って 'アプリ確認'ボタンをタップしてください。";
		installApp = "アプリをインストールしてください。";
		runAfterInstall = "アプリをインストールされたら 起動してください。";
		eventPage = "イベントページ";
		install = "インストール";
		// Built with this as owner. It turns counts such as 12,345 into 1.2万.
		countFormatter = new JapaneseCountFormatter(this);
		privacyUrl = "http://www.rewardkit.example/sdk/privacy_policy_ja.txt";
		exitConfirm = "終了しますか。";
	}
}
