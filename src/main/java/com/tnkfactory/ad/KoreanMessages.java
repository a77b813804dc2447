/*
 * Korean counterpart of JapaneseMessages. The package-private constructor assigns the same
 * inherited ErrorMessages fields with Korean text. It installs a KoreanCountFormatter that holds
 * this set as its owner.
 */
package com.tnkfactory.ad;

public final class KoreanMessages extends ErrorMessages {
	KoreanMessages() {
		confirm = "확인";
		cancel = "취소";
		close = "닫기";
		end = "종료";
		move = "이동";
		paymentComplete = "지급완료";
		showDescription = "설명보기";
		moveLabel = "이동";
		installAppButton = "앱 설치하기";
		launchApp = "앱 실행";
		cmListen = "동영상 시청";
		redisplay = "다시 보기";
		open = "실행하기";
		// As in the Japanese set, {0} takes an argument and '' prints one single quote in
		// MessageFormat pattern syntax.
		cmInstallMessage = "동영상 시청 후 ''{0}'' 앱을 설치하세요.";
		moveButtonInstall = "''이동'' 버튼을 클릭하시어 ''{0}'' 앱을 설치하세요.";
		returnConfirm = "설치하신 후 돌아와 '설치확인' 버튼을 클릭하세요.";
		launchAfterInstall = "''{0}''가 설치되면 실행해주세요.";
		moveButtonShows = "''이동 버튼''을 클릭하시면 ''{0}'' 화면이 나타납니다.";
		// The leading space is part of the value.
		homeShortcut = " (홈스크린에 단축아이콘 생성)";
		moveAfterCm = "동영상 시청 후 ''이동'' 버튼을 클릭하시어 ''{0}'' 페이지로 이동하세요.";
		watchCm = "'동영상 시청' 버튼을 클릭하시어 동영상을 시청하세요.";
		alreadyPaid = "이미 지급된 항목입니다.";
		pointsGranted = "{0} {1}가 지급되었습니다.";
		installing  = "앱을 다운로드 받으세요.";
		requestFreePoint = "무료 포인트 받기";
		// The \n breaks the notice into two lines.
		normalPointRequest = "설치확인이 완료되었습니다.\n바로 실행해보세요.";
		noPointApp = "포인트를 받을 수 있는 매체앱이 아닙니다.";
		invalidInput = "요청하신 정보가 잘못되어 처리할 수 없습니다.";
		// Unlike in JapaneseMessages, this text differs from alreadyPaid and adds the likely
		// reasons.
		alreadyPaid2 = "이미 지급된 항목입니다. 다른 곳에서 적립받은 경우 또는 이미 실행하신 이력이 있을 수 있습니다.";
		serverBusy= "시스템 또는 네트워크 오류입니다. 잠시후 다시 시도해주세요.";
		ended = "종료된 광고입니다.";
		invalidMarket ="잘못된 마켓 정보입니다.";
		notInstalledMove = "아직 설치되지 않았습니다. 설치 화면으로 이동 하시겠습니까?";
		notSupported = "이 단말기는 해당 마켓을 지원하지 않습니다.";
		unsupportedDevice = "지원하지 않는 기기입니다.";
		notReported = "적립되지 않았습니다. 적립조건을 확인해주세요.";
		failed = "적립실패. 잠시후 다시 시도해주세요.";
		// Two trailing line breaks leave a blank line before whatever follows.
		rewardConditions = "적립 조건\n\n";
		afterInstallCheck = "설치 후 설치확인을 해주세요.";
		installAppPrompt = "앱을 설치해주세요.";
		afterInstallRun = "설치 후 실행까지 해주세요.";
		hideConfirm = "''{0}''을 목록에서 숨기시겠습니까?";
		hide = "숨기기";
		showAll = "전체보기";
		showAllConfirm = "숨긴 광고를 모두 다시 표시하시겠습니까?";
		app = "오늘의 추천앱";
		tstoreMissing = "티스토어가 설치되어 있지 않습니다.";
		ollehMissing = "올레마켓이 설치되어 있지 않습니다.";
		uplusMissing = "유플러스마켓이 설치되어 있지 않습니다.";
		googlePlayMissing = "구글플레이가 설치되어 있지 않습니다.";
		browserMissing = "인터넷브라우저가 설치되어 있지 않습니다.";
		runFailed = "앱실행을 실패하였습니다.";
		// free and install carry the same text, 무료다운.
		free = "무료다운";
		paid = "유료다운";
		web = "웹페이지";
		appConfirmHtml = "설치<br><small>확인</small>";
		event = "이벤트";
		pointSupportQuestion = "포인트 지급 관련 문의";
		tnkAdVersion = "by RewardKit v";
		watchFirst = "동영상을 시청해주세요.";
		afterInstallReturn = "앱을 설치하신 후 '설치확인' 해주세요.";
		installApp = "앱을 설치해 주세요";
		runAfterInstall = "앱을 설치하신 후 실행해주세요.";
		eventPage = "이벤트 페이지";
		install = "무료다운";
		// Counts are spelled with 조, 억 and 만, so 1,234,567,890 shows as 12억3456만7890.
		countFormatter = new KoreanCountFormatter(this);
		privacyUrl = "http://www.rewardkit.example/sdk/privacy_policy_ko.txt";
		exitConfirm = "종료하시겠습니까?";
	}
}
